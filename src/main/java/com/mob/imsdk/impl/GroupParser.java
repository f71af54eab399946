/*
 * Builds an IMGroup from a server map and, by default, stores it through ImDataManager.saveGroup.
 * Plain fields are copied first. Then the nested "owner" map and each map in "list" go through
 * UserMapper.parseUser. Saving comes last, so the stored group already carries its owner and
 * members.
 */
package com.mob.imsdk.impl;

import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMUser;
import com.mob.tools.c.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupParser {
    
    // 将服务器返回的HashMap转成IMGroup对象，并保存到本地
    public static IMGroup parseGroup(HashMap<String, Object> data) {
        return parseGroup(data, true);
    }
    
    // 将服务器返回的HashMap转成IMGroup对象，withLocalSave为true时保存到本地
    public static IMGroup parseGroup(HashMap<String, Object> data, boolean withLocalSave) {
        // A null map yields null and nothing is saved.
        if(data == null) return null;
        IMGroup group = new IMGroup();
        // String.valueOf turns a missing id into the text "null" instead of failing.
        group.setId(String.valueOf(data.get("id")));
        group.setName((String)data.get("name"));
        group.setDesc((String)data.get("desc"));
        group.setNotice((String)data.get("notice"));
        group.setMemberSize(j.a(data.get("memberSize"), 0));
        group.setCreateTime(j.a(data.get("createAt"), System.currentTimeMillis()));
        
        // The cast expects "owner" to be a map or absent; owner id and info are set only when
        // parsing yields a user.
        IMUser owner = UserMapper.parseUser((HashMap<String, Object>) data.get("owner"));
        if(owner != null) {
            group.setOwnerId(owner.getId());
            group.setOwnerInfo(owner);
        }
        
        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) data.get("list");
        // With no "list", or an empty one, the member list is left unset rather than set to an
        // empty list.
        if(list != null && !list.isEmpty()) {
            ArrayList<IMUser> members = new ArrayList<IMUser>();
            for(HashMap<String,Object> user: list) {
                members.add(UserMapper.parseUser(user));
            }
            group.setMemberList(members);
        }
        
        if(withLocalSave) {
            ImDataManager.saveGroup(group);
        }
        
        return group;
    }
}
