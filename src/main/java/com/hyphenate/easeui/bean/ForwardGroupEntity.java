/*
 * Groups class entries and teacher entries into two separate lists, both null until assigned.
 */
package com.hyphenate.easeui.bean;

import java.util.List;

public class ForwardGroupEntity {
    public List<ForwardClassEntity> classList;
    public List<ForwardTeacherEntity> teacherList;
}
