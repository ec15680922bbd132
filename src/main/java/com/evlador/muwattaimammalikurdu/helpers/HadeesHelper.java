/*
 * Supplies the nine string keys for putting one hadith and its reference lines into a Bundle. They
 * are exposed as getter methods on a single Companion instance, reached through
 * HadeesHelper.Companion. Each getter returns a constant literal, so a value written under a key
 * is read back by calling the same getter.
 */
package com.evlador.muwattaimammalikurdu.helpers;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Argument keys under which HadithFragment carries one hadith and its references.
 */
public final class HadeesHelper {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        /**
         * Takes an unused marker argument and only delegates to the private constructor. The
         * static Companion field is created through it, with null as the marker.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getKEY_ID() {
            return "key_id";
        }

        public final String getKEY_CHAPTER_ID() {
            return "key_chapter_id";
        }

        public final String getKEY_NUMBER() {
            return "key_number";
        }

        public final String getKEY_HADEES() {
            return "key_hadees";
        }

        public final String getKEY_REF_ID() {
            return "key_ref_id";
        }

        public final String getKEY_REF_HADEES_ID() {
            return "key_ref_hadees_id";
        }

        public final String getKEY_REF() {
            return "key_ref";
        }

        public final String getKEY_HADEES_TYPE() {
            return "key_hadees_type";
        }

        public final String getKEY_HADEES_DETAIL_REF() {
            return "key_hadees_detail_ref";
        }
    }
}
