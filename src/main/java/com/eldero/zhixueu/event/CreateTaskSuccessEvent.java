/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.eldero.zhixueu.event;

public class CreateTaskSuccessEvent {
}
