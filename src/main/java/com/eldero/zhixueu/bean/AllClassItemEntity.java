/*
 * Minimal record of three text fields: id, name and groupId.
 */
package com.eldero.zhixueu.bean;

public class AllClassItemEntity {
   public String id;
   public String name;
   public String groupId;
}
