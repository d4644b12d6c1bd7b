/*
 * Holds one ad record of seven fields and builds it through a fluent Builder, whose setters each
 * return the builder for chaining. build copies the builder's current values into a new AdInfo, so
 * one builder can produce several records. Fields never set keep Java defaults, zero or null.
 */
package com.lorradex.ads.model;

import com.lorradex.meta.Keep;

import org.json.JSONObject;

@Keep({0, 1, 854, 23})
public class AdInfo {

    // Its fields are public as well, so values can be set directly instead of through the with
    // methods.
    @Keep({0, 1, 854, 51})
    public static class Builder {

        public int type;

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public int status;

        public Builder withStatus(int status) {
            this.status = status;
            return this;
        }

        public long timestamp;

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public String name;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public String id;

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public JSONObject extras;

        public Builder withExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public String value;

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        public AdInfo build() {
            AdInfo info = new AdInfo();
            info.id = this.id;
            info.name = this.name;
            info.value = this.value;
            info.type = this.type;
            info.status = this.status;
            info.timestamp = this.timestamp;
            // The JSON object is shared by reference, so changes made to it later show in every
            // AdInfo built with it.
            info.extras = this.extras;
            return info;
        }
    }

    // The getters below return these public fields, which callers may also change directly after
    // build.
    public int type;

    public int getType() {
        return type;
    }

    public int status;

    public int getStatus() {
        return status;
    }

    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public String name;

    public String getName() {
        return name;
    }

    public String id;

    public String getId() {
        return id;
    }

    public String value;

    public String getValue() {
        return value;
    }

    public JSONObject extras;

    public JSONObject getExtras() {
        return extras;
    }
}
