package com.common.game.data.model

/**
 * 微信登录、保存支付宝的返回
 */
class AuthResponse : ResponseData()
