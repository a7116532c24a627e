package com.telsavan.open;

import com.telsavan.module.login.LoginListener;

/**
 * The game's login listener, as CnSDK.login takes it.
 */
public interface CnSDKLoginListener extends LoginListener {
}
