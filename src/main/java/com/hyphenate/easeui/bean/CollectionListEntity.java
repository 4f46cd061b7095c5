/*
 * Wraps a list of CollectionEntity records; the list stays null until assigned.
 */
package com.hyphenate.easeui.bean;

import java.util.List;

public class CollectionListEntity {

    public List<CollectionEntity> list;
}
