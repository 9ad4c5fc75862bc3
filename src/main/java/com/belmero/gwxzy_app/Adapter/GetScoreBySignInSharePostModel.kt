/*
 * Carries optional id, score and type values, each defaulting to zero.
 */
package com.belmero.gwxzy_app.Adapter

data class GetScoreBySignInSharePostModel(var id: Int? = 0, var score: Int? = 0, var type: Int? = 0)
