package com.evlador.muwattaimammalikurdu.fontsettings;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shared error handler. It logs the fixed text "DetailActivity" at CONFIG level and passes the
 * error message as a log parameter.
 */
final class ErrorLogger<T> implements d.b.i.c_2<Throwable> {
    public static final ErrorLogger instance = new ErrorLogger<>();

    ErrorLogger() {
    }

    @Override
    public final void a(Throwable th) {
        Logger anonymousLogger = Logger.getAnonymousLogger();
        anonymousLogger.log(Level.CONFIG, "DetailActivity", th.getMessage());
    }
}
