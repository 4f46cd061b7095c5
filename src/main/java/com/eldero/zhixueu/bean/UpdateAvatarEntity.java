/*
 * Carries the user's avatar string returned after an avatar update.
 */
package com.eldero.zhixueu.bean;

public class UpdateAvatarEntity {

    //用户头像
    public String avatar;

}
