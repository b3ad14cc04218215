package com.jwplayer.pub.api.configuration.ads.ima.dai;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jwplayer.api.internal.json.JsonParser;
import com.jwplayer.api.internal.json.parsers.ParserFactory;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import org.json.JSONException;

/**
 * {@code ImaDaiAdvertisingConfig} specifies the playback of IMA DAI ads in your player.
 */
public class ImaDaiAdvertisingConfig extends AdvertisingConfig implements Parcelable {

    @Nullable
    private final ImaDaiSettings imaDaiSettings;

    private ImaDaiAdvertisingConfig(@NonNull ImaDaiAdvertisingConfig.Builder builder) {
        super(builder);
        // Stays null when imaDaiSettings() was never called on the builder, which is why the
        // getter is @Nullable.
        this.imaDaiSettings = builder.settings;
    }

    /**
     * Gets the ImaDaiSettings.
     *
     * @return the ImaDaiSettings.
     */
    @Nullable
    public ImaDaiSettings getImaDaiSettings() {
        return imaDaiSettings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parceling goes through the JSON parser, so the whole config travels as one string and
        // only what that parser serializes survives the round trip.
        String json = ParserFactory.imaDaiAdvertisingConfigParser().toJson(this).toString();
        dest.writeString(json);
    }

    /**
     * Reads back exactly the single string that writeToParcel writes, so both sides must stay in
     * step.
     */
    public static final Parcelable.Creator<ImaDaiAdvertisingConfig> CREATOR = new Parcelable.Creator() {
        public ImaDaiAdvertisingConfig createFromParcel(@NonNull Parcel in) {
            JsonParser mapper = ParserFactory.imaDaiAdvertisingConfigParser();
            String json = in.readString();
            ImaDaiAdvertisingConfig config = null;


            try {
                // A JSONException only prints the stack trace, so this creator then returns null
                // instead of throwing.
                config = (ImaDaiAdvertisingConfig) mapper.parseJsonString(json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return config;
        }

        @NonNull
        public ImaDaiAdvertisingConfig[] newArray(int size) {
            return new ImaDaiAdvertisingConfig[size];
        }
    };

    /**
     * {@code ImaDaiAdvertisingConfig.Builder} is a Builder class for creating the {@link ImaDaiAdvertisingConfig}
     */
    public static class Builder extends AdvertisingConfig.Builder {
        private ImaDaiSettings settings;

        /**
         * Construct a new {@link Builder}
         */
        public Builder() {
            super();
            // Every config built by this builder reports the IMA_DAI ad client.
            this.adClient = AdClient.IMA_DAI;
        }

        /**
         * Sets the ImaDaiSettings for IMA DAI ads.
         * @param settings a {@link ImaDaiSettings}
         * @return the {@link Builder}
         */
        @NonNull
        public Builder imaDaiSettings(@NonNull ImaDaiSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * Constructs the {@link ImaDaiAdvertisingConfig} with the specified settings.
         * @return the {@link ImaDaiAdvertisingConfig}
         */
        @NonNull
        public ImaDaiAdvertisingConfig build() {
            return new ImaDaiAdvertisingConfig(this);
        }
    }
}
