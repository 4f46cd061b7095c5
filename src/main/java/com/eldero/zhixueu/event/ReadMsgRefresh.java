package com.eldero.zhixueu.event;

public class ReadMsgRefresh {
}
