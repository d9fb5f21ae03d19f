/*
 * Builds the app's object graph by hand. Builder collects the AppModule and the application, and
 * the constructor wraps each module factory in a provider. The per-activity injectors then read
 * those providers whenever an activity is injected. Every provider except activityInjectorProvider
 * is wrapped in DoubleCheck, so it builds its object on the first get and returns that same object
 * afterwards. inject gives the application a provider of a DispatchingAndroidInjector, whose map
 * links four activity classes to factories that fill their fields from the shared providers.
 */
package com.priterix.watercolor.di;

import android.app.Activity;

import com.google.gson.Gson;
import com.priterix.watercolor.AppMembersInjector;
import com.priterix.watercolor.NeuralEffectsApplication;
import com.priterix.watercolor.edit.EditActivity;
import com.priterix.watercolor.edit.EditActivityMembersInjector;
import com.priterix.watercolor.inapp.BillingManager;
import com.priterix.watercolor.inapp.InAppActivity;
import com.priterix.watercolor.inapp.InAppActivityMembersInjector;
import com.priterix.watercolor.inapp.view.InAppMvpView;
import com.priterix.watercolor.share.ShareActivity;
import com.priterix.watercolor.share.ShareActivity_Factory;
import com.priterix.watercolor.share.component.ShareComponent;
import com.priterix.watercolor.start.StartActivity;
import com.priterix.watercolor.start.StartActivityMembersInjector;
import com.priterix.watercolor.start.component.StartComponent;
import com.priterix.watercolor.styles.FilterApi;
import com.priterix.watercolor.utils.FileCache;
import com.priterix.watercolor.utils.ShareAnalytics;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The app's component, written by hand in the style of Dagger's generated code. Every provided
 * object is created once, on first use, and shared by all activities.
 */
public final class DaggerAppComponent {
    /**
     * The type parameter, not the name, tells what each of these fields supplies. This one gives
     * the FileCache that the start, share and edit injectors use.
     */
    private Provider<FileCache> fileStoreProvider;
    /**
     * Supplies the ShareAnalytics, which only the share injector reads.
     */
    private Provider<ShareAnalytics> imageCacheProvider;
    /**
     * Supplies the ThumbnailLoader, which is read only while effectRepositoryProvider is built.
     */
    private Provider<ThumbnailLoader> imageLoaderProvider;
    /**
     * Supplies the ImageLoader that the start and edit injectors use.
     */
    private Provider<ImageLoader> effectRepositoryProvider;
    private Provider<FilterApi> apiServiceProvider;
    private Provider<BillingManager> billingManagerProvider;
    /**
     * Not memoised: each get builds a new DispatchingAndroidInjector over a newly built factory
     * map.
     */
    private Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    private DaggerAppComponent(Builder builder) {
        // Wraps the instance that build already checked for null; every get returns that same
        // application.
        Provider<NeuralEffectsApplication> applicationProvider = InstanceFactory.create(builder.application);
        // The HTTP client and Gson stay local because only apiServiceProvider needs them. They
        // must exist before apiServiceProvider is built, since its factory receives the provider
        // references as they are at that moment.
        Provider<OkHttpClient> httpClientProvider = DoubleCheck.provider(HttpClientFactory.create(builder.appModule));
        Provider<Gson> gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.appModule));
        this.apiServiceProvider = DoubleCheck.provider(
                ApiServiceFactory.create(builder.appModule, httpClientProvider, gsonProvider));
        this.fileStoreProvider = DoubleCheck.provider(FileStoreFactory.create(builder.appModule, applicationProvider));
        this.imageCacheProvider = DoubleCheck.provider(ImageCacheFactory.create(builder.appModule, applicationProvider));
        this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(builder.appModule, applicationProvider));
        // Built after imageLoaderProvider because EffectRepositoryFactory receives that provider
        // reference; swapping the two statements would pass null.
        this.effectRepositoryProvider = DoubleCheck.provider(
                EffectRepositoryFactory.create(builder.appModule, applicationProvider, imageLoaderProvider));
        this.billingManagerProvider = DoubleCheck.provider(
                BillingManagerFactory.create(builder.appModule, applicationProvider));
        this.activityInjectorProvider = new Provider<DispatchingAndroidInjector<Activity>>() {
            @Override
            public DispatchingAndroidInjector<Activity> get() {
                // The second map, keyed by class name, is empty, so the injector is looked up only
                // through the class-keyed map.
                return DispatchingAndroidInjector_Factory.newInstance(
                        activityInjectorFactories(),
                        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The application gets the provider itself, so the factory map below is built only when that
     * provider's get is called.
     */
    public void inject(NeuralEffectsApplication application) {
        AppMembersInjector.create(activityInjectorProvider).injectMembers(application);
    }

    /**
     * Maps each of the four activity classes to a provider of its injector factory. Each get on
     * those providers creates a new builder, which holds no state of its own and only reaches into
     * this component's providers.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorFactories() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new HashMap<>();
        factories.put(StartActivity.class, new Provider<AndroidInjector.Factory<?>>() {
            @Override
            public AndroidInjector.Factory<?> get() {
                return new StartComponentBuilder();
            }
        });
        factories.put(ShareActivity.class, new Provider<AndroidInjector.Factory<?>>() {
            @Override
            public AndroidInjector.Factory<?> get() {
                return new ShareComponentBuilder();
            }
        });
        factories.put(InAppActivity.class, new Provider<AndroidInjector.Factory<?>>() {
            @Override
            public AndroidInjector.Factory<?> get() {
                return new InAppMvpViewBuilder();
            }
        });
        factories.put(EditActivity.class, new Provider<AndroidInjector.Factory<?>>() {
            @Override
            public AndroidInjector.Factory<?> get() {
                // EditActivity has no component class. The factory ignores the instance it is
                // created with, and the injector fills whichever activity is passed to inject from
                // four shared providers.
                return new AndroidInjector.Factory<EditActivity>() {
                    @Override
                    public AndroidInjector<EditActivity> create(EditActivity instance) {
                        return new AndroidInjector<EditActivity>() {
                            @Override
                            public void inject(EditActivity activity) {
                                EditActivityMembersInjector.create(effectRepositoryProvider, apiServiceProvider,
                                        fileStoreProvider, billingManagerProvider).injectMembers(activity);
                            }
                        };
                    }
                };
            }
        });
        return factories;
    }

    public static final class Builder {
        private AppModule appModule;
        private NeuralEffectsApplication application;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // checkNotNull throws NullPointerException at once, so a null argument fails here
            // rather than in build.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder application(NeuralEffectsApplication application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        /**
         * Both setters must run first. For example, builder().application(app).build() with no
         * appModule throws IllegalStateException, naming AppModule.
         */
        public DaggerAppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (application == null) {
                throw new IllegalStateException(NeuralEffectsApplication.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }
    }

    /**
     * seedInstance only rejects null and keeps nothing, so the component from build injects
     * whichever StartActivity is passed to inject.
     */
    private final class StartComponentBuilder extends StartComponent.BaseStartComponent {
        @Override
        public void seedInstance(StartActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public StartComponent build() {
            return new StartComponent() {
                @Override
                public void inject(StartActivity activity) {
                    // The start screen receives the ImageLoader and FileCache providers.
                    StartActivityMembersInjector.create(effectRepositoryProvider, fileStoreProvider)
                            .injectMembers(activity);
                }
            };
        }
    }

    /**
     * Follows the same pattern as StartComponentBuilder. The component fills a ShareActivity
     * through ShareActivity_Factory's injectMembers, using the ShareAnalytics and FileCache
     * providers.
     */
    private final class ShareComponentBuilder extends ShareComponent.BaseShareComponent {
        @Override
        public void seedInstance(ShareActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public ShareComponent build() {
            return new ShareComponent() {
                @Override
                public void inject(ShareActivity activity) {
                    ShareActivity_Factory.create(imageCacheProvider, fileStoreProvider).injectMembers(activity);
                }
            };
        }
    }

    /**
     * Follows the same pattern for InAppActivity. Its only dependency is the BillingManager, the
     * same instance the edit screen gets, since both read billingManagerProvider.
     */
    private final class InAppMvpViewBuilder extends InAppMvpView.BaseInAppMvpView {
        @Override
        public void seedInstance(InAppActivity instance) {
            Preconditions.checkNotNull(instance);
        }

        @Override
        public InAppMvpView build() {
            return new InAppMvpView() {
                @Override
                public void inject(InAppActivity activity) {
                    InAppActivityMembersInjector.create(billingManagerProvider).injectMembers(activity);
                }
            };
        }
    }
}
