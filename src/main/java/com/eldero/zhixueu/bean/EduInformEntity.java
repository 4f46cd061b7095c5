/*
 * Wraps a list of InformEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class EduInformEntity {
   public List<InformEntity> list;
}
