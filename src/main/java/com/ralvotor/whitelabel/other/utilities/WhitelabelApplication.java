package com.ralvotor.whitelabel.other.utilities;

public class WhitelabelApplication extends android.app.Application {
}
