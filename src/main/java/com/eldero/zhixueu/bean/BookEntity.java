/*
 * Minimal record of three text fields: id, name and img.
 */
package com.eldero.zhixueu.bean;

public class BookEntity {
    public String id;
    public String name;
    public String img;
}
