/*
 * Logs a stream failure on the JDK anonymous logger at CONFIG level.
 */
package com.evlador.muwattaimammalikurdu.fontsettings;

import io.reactivex.functions.Consumer;

import java.util.logging.Level;
import java.util.logging.Logger;

final class ErrorLogger<T> implements Consumer<Throwable> {
    /**
     * One shared stateless instance, used by loadBookmarks through doOnError.
     */
    public static final ErrorLogger instance = new ErrorLogger<>();

    ErrorLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        Logger anonymousLogger = Logger.getAnonymousLogger();
        // The fixed text is the record's message and the throwable's message its parameter.
        anonymousLogger.log(Level.CONFIG, "DetailActivity", th.getMessage());
    }
}
