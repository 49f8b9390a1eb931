// Stand-in for DataFixerUpper's DynamicOps (not served): every format here is Gson JSON, so an ops
// only converts its own values to and from JsonElement; codecs do their work on JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T value);

    T fromJson(JsonElement json);
}
