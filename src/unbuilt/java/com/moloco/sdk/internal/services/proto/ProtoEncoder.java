/*
 * Declares one encoder that turns a UserAdInteraction and a limit into a String, plus a static
 * helper that lets callers leave the limit out.
 */
package com.moloco.sdk.internal.services.proto;

import com.moloco.sdk.UserAdInteraction;

import org.jetbrains.annotations.NotNull;

public interface ProtoEncoder {

    public static final class DefaultImpls {
        // Fills in the default limit of 10 when bit 2 of the mask marks it as omitted.
        public static String encodeUserAdInteractionExt$default(ProtoEncoder protoEncoder, UserAdInteraction interaction, int limit, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments, which this helper
            // rejects by throwing.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: encodeUserAdInteractionExt");
            }
            // For example, mask 2 or 3 replaces the passed limit with 10, while mask 0 keeps the
            // caller's limit, because other bits do not affect it.
            if ((mask & 2) != 0) {
                limit = 10;
            }
            return protoEncoder.encodeUserAdInteractionExt(interaction, limit);
        }
    }

    @NotNull
    String encodeUserAdInteractionExt(@NotNull UserAdInteraction interaction, int limit);
}
