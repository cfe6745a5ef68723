package com.quarafen.base.interfaces;

/**
 * 会员更改绑定接口
 */
public interface UserThirdPartyInterface {
    /**
     * 更改绑定
     */
    public void upUserThirdParty(boolean isFinish);
}
