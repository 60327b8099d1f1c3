package com.renvenix.golo3.view.password;

/**
 * Package-private contract for password input views. InputPassView implements it by forwarding
 * each call to its GridPasswordView.
 */
interface PasswordView {

    /**
     * 获取输入的密码
     */
    public String getPassWord();

    /**
     * 清除密码
     */
    public void clearPassword();

    /**
     * 直接设置密码
     */
    public void setPassword(String pass);

    /**
     * 密码输入可见性
     *
     * @param visible
     */
    public void setPasswordVisibility(boolean visible);

    /**
     * 切换密码可见性
     */
    public void togglePasswordVisibility();

    /**
     * 添加监听器
     * @param listener
     */
    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * 设置密码框类型
     * @param passwordType
     */
    public void setPasswordType(PasswordType passwordType);

    /**
     * 设置密码长度
     * @param length
     */
    public void setPasswordLength(int length);
}
