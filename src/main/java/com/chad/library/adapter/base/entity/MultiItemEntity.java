/*
 * Contract for objects that report an integer item type through getItemType.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
