/*
 * Wraps a list of AlbumEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class AlbumListEntity {
    public List<AlbumEntity> list;
}
