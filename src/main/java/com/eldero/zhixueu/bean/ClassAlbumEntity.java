/*
 * Groups a className with the list of album items shown for it.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ClassAlbumEntity {

    public String className;
    public List<ClassAlbumItemEntity> showList;
}
