package com.android.enjoyread.entity;

/**
 * 收藏的文章：字段与文章相同，id 是收藏记录的 id
 */
public class CollectEntity extends ChineseEntity {
}
