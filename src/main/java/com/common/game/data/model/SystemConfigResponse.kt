/*
 * Declares an empty model class with no members or logic at all.
 */
package com.common.game.data.model

class SystemConfigResponse
