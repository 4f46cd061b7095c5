/*
 * Declares only empty nested classes and holds no data or behavior.
 */
package com.eldero.zhixueu.bean;

public class VoteParticulars {

    public static class ArrayBean {

        public static class VoteItemBean {
        }
    }
}
