/*
 * Describes one ad network entry: id, name, default credentials, optional size-keyed credentials,
 * zones, ecpm, weight, a free-form options string and an Options pair of limits. Instances are
 * assembled only through Builder, and the built object exposes getters only. getCredentials(width,
 * height) chooses among the size-keyed maps by parsing keys of the form "WxH" and falls back to
 * the default map. equals and hashCode cover every field, while toString shows only id, name, ecpm
 * and weight.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

public class AdNetworkConfig {
    public static class Options {
        /**
         * Value object of two limits; equals and hashCode both use exactly these two ints.
         */
        private final int inactiveTimeout, maxShows;

        public Options(int inactiveTimeout, int maxShows) {
            this.inactiveTimeout = inactiveTimeout;
            this.maxShows = maxShows;
        }

        @Override
        public boolean equals(Object obj) {
            if(this == obj) return true;
            if(null == obj || Options.class != obj.getClass()) return false;

            Options other = (Options) obj;
            return  !(inactiveTimeout != other.inactiveTimeout ||
                    maxShows != other.maxShows);
        }

        public int getInactiveTimeout() {
            return inactiveTimeout;
        }

        public int getMaxShows() {
            return maxShows;
        }

        @Override
        public int hashCode() {
            return Objects.hash(inactiveTimeout, maxShows);
        }

        @NonNull
        @Override
        public String toString() {
            return "Options {" + "\n" +
                    "inactiveTimeout=" + inactiveTimeout + "\n" +
                    "maxShows=" + maxShows + "\n" +
                    "}";
        }
    }

    public static class Builder {
        private final int id;
        private final String name;
        private Map<String, Map<String, String>> credentialsBySizes;
        private Map<String, String> credentials, zones;
        private String ecpm, options;
        private int weight;
        private Options opts;

        /**
         * Defaults when a setter is never called: an empty credentials map, Options(0,
         * Integer.MAX_VALUE), weight 0, and null for the remaining references.
         */
        public Builder(int id, @NonNull String name){
            this.id = id;
            this.name = name;

            credentials = new HashMap<>();
            opts = new Options(0, Integer.MAX_VALUE);
        }

        @NonNull
        public AdNetworkConfig build() {
            // The builder's maps and Options are assigned by reference, so objects from repeated
            // build() calls share them and later changes to a passed-in map show through.
            AdNetworkConfig adNetworkConfig = new AdNetworkConfig(id, name);
            adNetworkConfig.credentials = credentials;
            adNetworkConfig.credentialsBySizes = credentialsBySizes;
            adNetworkConfig.zones = zones;
            adNetworkConfig.ecpm = ecpm;
            adNetworkConfig.weight = weight;
            adNetworkConfig.opts = opts;
            adNetworkConfig.options = options;
            return adNetworkConfig;
        }

        @NonNull
        public Builder credentials(@NonNull Map<String, String> credentials) {
            // Must not be null, because equals dereferences the credentials map directly.
            this.credentials = credentials;
            return this;
        }

        @NonNull
        public Builder credentialsBySizes(@Nullable Map<String, Map<String, String>> credentialsBySizes) {
            this.credentialsBySizes = credentialsBySizes;
            return this;
        }

        @NonNull
        public Builder ecpm(@Nullable String ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        @NonNull
        public Builder options(@NonNull String options) {
            this.options = options;
            return this;
        }

        @NonNull
        public Builder opts(@NonNull Options opts) {
            this.opts = opts;
            return this;
        }

        @NonNull
        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }

        @NonNull
        public Builder zones(@Nullable Map<String, String> zones) {
            this.zones = zones;
            return this;
        }

    }

    private final int id;
    @NonNull private final String name;
    @NonNull private Map<String, String> credentials;
    @Nullable private Map<String, Map<String, String>> credentialsBySizes;
    @Nullable private Map<String, String> zones;
    @Nullable private String ecpm;
    private int weight;
    @Nullable private String options;
    @NonNull private Options opts;

    private AdNetworkConfig(int id, String name){
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(null == obj || AdNetworkConfig.class != obj.getClass()) return false;

        AdNetworkConfig other = (AdNetworkConfig) obj;
        // name, credentials and opts are compared by direct equals calls; the nullable fields go
        // through Objects.equals.
        return  !(id != other.id || weight != other.weight ||
                !name.equals(other.name) ||
                !credentials.equals(other.credentials) ||
                !Objects.equals(credentialsBySizes, other.credentialsBySizes) ||
                !Objects.equals(zones, other.zones) ||
                !Objects.equals(ecpm, other.ecpm) ||
                !opts.equals(other.opts) ||
                !Objects.equals(options, other.options));
    }

    @NonNull
    public Map<String, String> getCredentials() {
        return credentials;
    }

    /**
     * With no positive dimension or no size map, returns the default credentials. Otherwise
     * returns the map of the first parsable key whose size fits the request, in the size map's own
     * iteration order, and falls back to the default map when none fits.
     */
    public Map<String, String> getCredentials(int width, int height) {
        if((width > 0 || height > 0) && null != credentialsBySizes) {
            for (String size: credentialsBySizes.keySet())
                try {
                    // This local shadows the field, so the final return below still yields the
                    // default map.
                    Map<String, String> credentials = credentialsBySizes.get(size);
                    // Splitting on "x" turns "320x50" into 320 and 50; extra parts such as in
                    // "320x50x2" are ignored, while a key with fewer than two numeric parts throws
                    // and is skipped by the catch.
                    Scanner scanner = new Scanner(size);
                    scanner.useDelimiter("x");
                    int sizeWidth = Integer.parseInt(scanner.next());
                    int sizeHeight = Integer.parseInt(scanner.next());
                    scanner.close();
                    // An entry fits unless a positive requested dimension is smaller than the
                    // entry's. Request 320x100 against "320x50": 320<320 and 100<50 are both
                    // false, so it fits; against "728x90", 320<728 rejects it. A zero dimension is
                    // ignored, so 0x100 matches "728x90".
                    if(!(width < sizeWidth && width > 0 || height < sizeHeight && height > 0)) {
                        return credentials;
                    }
                } catch (Throwable ignored) {}
        }

        return credentials;
    }

    @Nullable
    public Map<String, Map<String, String>> getCredentialsBySizes() {
        return credentialsBySizes;
    }

    @Nullable
    public String getEcpm() {
        return ecpm;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getOptions() {
        return options;
    }

    @NonNull
    public Options getOpts() {
        return opts;
    }

    public int getWeight() {
        return weight;
    }

    @Nullable
    public String getZone(String key) {
        Map<String, String> zones = getZones();
        // Returns null both when no zones map was set and when the key is absent.
        return null == zones ? null : zones.get(key);
    }

    @Nullable
    public Map<String, String> getZones() {
        return zones;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, credentials, credentialsBySizes, zones, ecpm, weight, opts, options);
    }

    @NonNull
    @Override
    public String toString() {
        return "AdNetworkConfig {" + "\n" +
                "id=" + id + "\n" +
                "name='" + name + "'" + "\n" +
                "ecpm='" + ecpm + "'" + "\n" +
                "weight=" + weight + "\n" +
                "}";
    }

}
