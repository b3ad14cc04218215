/*
 * Empty ViewModel that the News For Me screen obtains but keeps no state in.
 */
package com.ralvotor.whitelabel.newsforme.ui.newsforme;

import androidx.lifecycle.ViewModel;

public class NewsForMeViewModel extends ViewModel {
}
