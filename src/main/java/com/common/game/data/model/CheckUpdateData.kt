/*
 * Declares an empty model class that carries no fields or behavior.
 */
package com.common.game.data.model

class CheckUpdateData
