package com.eldero.zhixueu.myModular;

/**
 * 设置页“更换手机”打开的账号安全页，即更换手机号页 MySetChangeCellActivity。
 */
public class AccountSecurityActivity extends MySetChangeCellActivity {
}
