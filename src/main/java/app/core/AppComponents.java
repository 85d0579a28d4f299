/*
 * Builds the app's service graph once, inside the constructor. A DefaultEngine is created on the
 * application context and wrapped by an Interceptor. Preferences, Session, CacheStore, Networking,
 * Parser and Dispatcher are then created and combined into a Service. A Repository is built over
 * that service and the same interceptor. The session is initialized only after everything that
 * uses it has been built. Only the repository, cache and engine are kept in fields.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import app.intent.threeds.CacheStore;
import app.intent.threeds.DebugLogger;
import app.intent.threeds.Interceptor;
import app.intent.threeds.NoOpLogger;
import app.intent.threeds.Repository;
import app.intent.threeds.Service;

import java.util.List;

import app.ui.compose.Checks;

import concurrency.Scheduler;

import dispatch.DispatcherProvider;

import support.Dispatcher;
import support.Networking;
import support.Parser;
import support.Preferences;
import support.Session;

import engine.DefaultEngine;
import engine.Engine;

public final class AppComponents implements AppComponent {
    public List entries;
    public final Repository repository;
    public final Engine engine;

    public final CacheStore cacheStore;

    /**
     * The one scheduler is passed to both the Dispatcher and the Service, so they share it.
     */
    public AppComponents(
        Context context,
        boolean enableLogging,
        Scheduler scheduler
    ) throws PackageManager.NameNotFoundException {
        DispatcherProvider dispatchers = DispatcherProvider.INSTANCE;

        Context applicationContext = context.getApplicationContext();
        // The application context is checked before the engine gets it, and the same check is
        // repeated before each later use.
        Checks.checkNotNullValue(applicationContext, "context.applicationContext");

        // Only the logger depends on enableLogging: DebugLogger when true, NoOpLogger when false.
        DefaultEngine engine = new DefaultEngine(
            applicationContext,
            null,
            null,
            enableLogging ? DebugLogger.INSTANCE : NoOpLogger.INSTANCE,
            246
        );

        // This interceptor goes to both the Service and the Repository, and it wraps the same
        // engine the Service receives, so all three share one engine.
        Interceptor interceptor = new Interceptor(engine);

        // Preferences gets the caller's context, not the application context, and the one instance
        // is shared by Networking and Parser.
        Preferences preferences = new Preferences(context);
        Session session = new Session();
        CacheStore cache = new CacheStore();

        Context applicationContext1 = context.getApplicationContext();
        Checks.checkNotNullValue(applicationContext1, "context.applicationContext");
        Networking networking = new Networking(applicationContext1, preferences);

        Parser parser = new Parser(preferences);
        Dispatcher dispatcher = new Dispatcher(context, scheduler);

        Service service = new Service(
            networking,
            parser,
            session,
            interceptor,
            dispatcher,
            cache,
            engine,
            scheduler
        );
        Repository repository = new Repository(service, interceptor);

        // The session is initialized last, once the Service already holds a reference to it.
        session.initialize();
        Context applicationContext2 = context.getApplicationContext();
        Checks.checkNotNullValue(applicationContext2, "context.applicationContext");

        // The other objects built here are not stored in fields of this class.
        this.repository = repository;
        this.cacheStore = cache;
        this.engine = engine;
    }
}
