package com.eldero.zhixueu.event;

/**
 * Has no fields, so an instance carries nothing beyond its type.
 */
public class UpdateSubmitCountEvent {
}
