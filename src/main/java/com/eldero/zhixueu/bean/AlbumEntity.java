/*
 * Plain album record of type, name, a numeric count, id and img.
 */
package com.eldero.zhixueu.bean;

public class AlbumEntity {
   public  int type;
   public  String name;
   public  int count;
   public  String id;
   public  String img;
}
