/*
 * Maps a currency code to a display symbol: "USD", in any letter case, yields "$", and every other
 * code, including an empty one, yields the default symbol.
 */
package com.ralvotor.whitelabel.other.helper

import android.text.TextUtils

object DigiCaseHelper   {
    public fun getCurrencySymbolFromCurrencyCode(currencyForDigiCase:String):String {
        var currencySignSymbol ="\u20b9"
        if(TextUtils.isEmpty(currencyForDigiCase)){
            currencySignSymbol = "\u20b9";
        }else {
            if (currencyForDigiCase.equals("USD", ignoreCase = true)) {
                currencySignSymbol = "$";
            }  else {
                currencySignSymbol = "\u20b9";
            }
        }
        return currencySignSymbol
    }
}
