package com.common.game.data.model

/**
 * 接口返回的通用数据
 */
open class ResponseData
