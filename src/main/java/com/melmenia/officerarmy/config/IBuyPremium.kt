/*
 * Implemented by ActivityConfig to start the premium in-app purchase flow.
 */
package com.melmenia.officerarmy.config

interface IBuyPremium {
    fun onBuyClick()
}
