/*
 * Builds an ActivityComponent by hand from three parts set on its Builder: an ActivityHolder, a
 * LifecycleProviderHolder and an AppComponent. build() checks that all three are set, and then the
 * constructor's initialize wraps each part in a javax.inject Provider. getContext delegates to the
 * AppComponent through ContextFactory. getLifecycle asks the LifecycleProviderHolder again on each
 * call, while the Activity provider is memoized by DoubleCheck.
 */
package com.welrevan.ktl.baselibrary.component;

import android.app.Activity;
import android.content.Context;

import com.welrevan.ktl.baselibrary.holder.ActivityHolder;
import com.welrevan.ktl.baselibrary.holder.ActivityProvider;
import com.welrevan.ktl.baselibrary.holder.LifecycleFactory;
import com.welrevan.ktl.baselibrary.holder.LifecycleProviderHolder;
import com.trello.rxlifecycle3.LifecycleProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityComponentFactory implements ActivityComponent
{
    private Provider<Activity> activityProvider;

    private Provider<Context> contextProvider;

    private Provider<LifecycleProvider<?>> lifecycleProvider;

    private ActivityComponentFactory(Builder builder)
    {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder)
    {

        // DoubleCheck caches the first Activity it gets from the holder, so every later get on
        // this provider returns that same instance.
        this.activityProvider = DoubleCheck.provider(ActivityProvider.create(builder.activityModule));

        // Not cached: each getContext call goes back to the AppComponent.
        this.contextProvider = new ContextFactory(builder.contextComponent);

        // Also not cached, so getLifecycle reads the holder's current LifecycleProvider every
        // time.
        this.lifecycleProvider = LifecycleFactory.create(builder.lifecycleModule);
    }

    @Override
    public Context getContext()
    {
        return contextProvider.get();
    }

    @Override
    public LifecycleProvider<?> getLifecycle()
    {
        return lifecycleProvider.get();
    }

    public static final class Builder
    {
        private AppComponent contextComponent;

        private ActivityHolder activityModule;

        private LifecycleProviderHolder lifecycleModule;

        private Builder()
        {
        }

        /**
         * Each unset part throws IllegalStateException naming its class. The checks run in the
         * order activity, lifecycle, context, so only the first missing part is reported.
         */
        public ActivityComponent build()
        {
            if (activityModule == null)
            {
                throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
            }
            if (lifecycleModule == null)
            {
                throw new IllegalStateException(LifecycleProviderHolder.class.getCanonicalName() + " must be set");
            }
            if (contextComponent == null)
            {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponentFactory(this);
        }

        /**
         * The setters reject null at once via Preconditions.checkNotNull, so build() only has to
         * test for parts that were never set. Each setter returns this for chaining.
         */
        public Builder setActivityModule(ActivityHolder activityModule)
        {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder setLifecycleModule(LifecycleProviderHolder lifecycleModule)
        {
            this.lifecycleModule = Preconditions.checkNotNull(lifecycleModule);
            return this;
        }

        public Builder setContextComponent(AppComponent contextComponent)
        {
            this.contextComponent = Preconditions.checkNotNull(contextComponent);
            return this;
        }
    }

    private static class ContextFactory implements Provider<Context>
    {
        private final AppComponent component;

        ContextFactory(AppComponent component)
        {
            this.component = component;
        }

        @Override
        public Context get()
        {
            // Turns a null Context from the AppComponent into a NullPointerException with this
            // message instead of passing null on to callers.
            return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
