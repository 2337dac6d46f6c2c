/*
 * Assembles the dependencies a WelcomeActivity_ needs, taking its SharedPreferencesHelper from a
 * parent MyAppComponent. The wiring matches the WelcomeActivity component: the Builder requires
 * the parent, and initialize puts a provider inside a members injector. inject passes each
 * WelcomeActivity_ instance to that injector, which assigns its helper field.
 */
package com.velnovo.app.ui.welcome;

import com.velnovo.app.MyAppComponent;
import com.velnovo.app.common.SharedPreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWelcomeActivity_Component implements WelcomeActivity_Component {
  /**
   * Calls the parent component's sharedPreferences method each time get runs. The value is not
   * cached in this class.
   */
  private Provider<SharedPreferencesHelper> sharedPreferencesProvider;
  private MembersInjector<WelcomeActivity_> welcomeActivity_MembersInjector;

  private DaggerWelcomeActivity_Component(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.sharedPreferencesProvider =
        new com_velnovo_app_MyAppComponent_sharedPreferences(builder.myAppComponent);

    this.welcomeActivity_MembersInjector =
        WelcomeActivity__MembersInjector.create(sharedPreferencesProvider);
  }

  @Override
  public void inject(WelcomeActivity_ welcomeActivity_) {  
    welcomeActivity_MembersInjector.injectMembers(welcomeActivity_);
  }

  public static final class Builder {
    private MyAppComponent myAppComponent;
    
    private Builder() {  
    }
    
    public WelcomeActivity_Component build() {
      // A parent component must be set first. Otherwise build throws IllegalStateException, naming
      // MyAppComponent in the message.
      if (myAppComponent == null) {
        throw new IllegalStateException(MyAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeActivity_Component(this);
    }
    
    public Builder myAppComponent(MyAppComponent myAppComponent) {
      // Null is rejected at the setter, so build only ever sees a missing parent, never a null
      // one.
      this.myAppComponent = Preconditions.checkNotNull(myAppComponent);
      return this;
    }
  }

  private static class com_velnovo_app_MyAppComponent_sharedPreferences implements Provider<SharedPreferencesHelper> {
    private final MyAppComponent myAppComponent;

    com_velnovo_app_MyAppComponent_sharedPreferences(MyAppComponent myAppComponent) {
      this.myAppComponent = myAppComponent;
    }

    @Override
    public SharedPreferencesHelper get() {
      // A null result from the parent component throws a NullPointerException here, before any
      // field is assigned.
      return Preconditions.checkNotNull(myAppComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
