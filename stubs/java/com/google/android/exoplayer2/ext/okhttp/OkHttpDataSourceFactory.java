// Stand-in for ExoPlayer's OkHttp extension (exoplayer-okhttp), which no registry serves: the
// HTTP data sources come from the served DefaultHttpDataSource, with the same user agent and
// transfer listener.
package com.google.android.exoplayer2.ext.okhttp;

import androidx.annotation.Nullable;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import okhttp3.Call;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final String userAgent;
    @Nullable private final TransferListener listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent,
                                   @Nullable TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setDefaultRequestProperties(defaultRequestProperties.getSnapshot());
        if (listener != null) {
            factory.setTransferListener(listener);
        }
        return factory.createDataSource();
    }
}
