/*
 * Plain serializable holder of a group's id, name, description, notice, create time, owner, member
 * list and member count. It has only getters and setters, and nothing ties one field to another.
 */
package com.mob.imsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chat group with its owner and members.
 */
public class IMGroup implements Serializable {

	private String id;
	private String name;
	private String desc;
	private String notice;
	private long createTime;
	/**
	 * ownerId and ownerInfo are set separately, so ownerInfo can be null while ownerId is set.
	 */
	private String ownerId;
	private IMUser ownerInfo;
	/**
	 * The list is kept by reference: setMemberList stores the caller's list and getMemberList
	 * returns that same list. Java serialization of the group needs the list's class to be
	 * Serializable.
	 */
	private List<IMUser> memberList;
	/**
	 * Stored on its own rather than computed from memberList, so it can differ from the list's
	 * size.
	 */
	private int memberSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public IMUser getOwnerInfo() {
		return ownerInfo;
	}

	public void setOwnerInfo(IMUser ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	public List<IMUser> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<IMUser> memberList) {
		this.memberList = memberList;
	}

	public int getMemberSize() {
		return memberSize;
	}

	public void setMemberSize(int memberSize) {
		this.memberSize = memberSize;
	}

}
