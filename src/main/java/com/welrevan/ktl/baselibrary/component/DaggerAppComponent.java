/*
 * Implements AppComponent from one ApplicationContextHolder set on the Builder. build() refuses to
 * run until that holder is set. initialize wraps ApplicationContextFactory in DoubleCheck, so the
 * holder's Context is read on the first getContext call and the same object is returned after
 * that.
 */
package com.welrevan.ktl.baselibrary.component;

import android.content.Context;

import com.welrevan.ktl.baselibrary.holder.ApplicationContextFactory;
import com.welrevan.ktl.baselibrary.holder.ApplicationContextHolder;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent
{
    private Provider<Context> contextProvider;

    private DaggerAppComponent(Builder builder)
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

        // Memoized: once a Context has been obtained, the holder is never asked again, even if it
        // would now return a different one.
        this.contextProvider = DoubleCheck.provider(ApplicationContextFactory.create(builder.contextModule));
    }

    @Override
    public Context getContext()
    {
        return contextProvider.get();
    }

    public static final class Builder
    {
        private ApplicationContextHolder contextModule;

        private Builder()
        {
        }

        /**
         * Throws IllegalStateException naming ApplicationContextHolder when setContextModule was
         * never called.
         */
        public AppComponent build()
        {
            if (contextModule == null)
            {
                throw new IllegalStateException(ApplicationContextHolder.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder setContextModule(ApplicationContextHolder contextModule)
        {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }
    }
}
