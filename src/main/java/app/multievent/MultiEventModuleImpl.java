/*
 * Builds the multi-event collaborators from an app context and the global ServiceLocator. It
 * caches only the repository, creating it lazily under a lock; every other method returns a new
 * object on each call. Many constructors get the module itself, so they can pull further
 * dependencies from it later. ServiceLocator has to hold AppInfoProvider, EnvironmentProvider,
 * SyncService and UserManager before the methods that read them are called.
 */
package app.multievent;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.res2.StringRes;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;
import com.pritelor.core.user.UserManager;
import com.pritelor.multievent.view.list.MEGEventListFragment;

import data.DiscoverIntent;
import data.EventRepository;
import data.EventRepositoryImpl;

import domain.Clock;
import domain.ClockImpl;
import domain.DataSource;
import domain.DataSourceImpl;
import domain.EventListViewModel;
import domain.EventListViewModelImpl;
import domain.Scheduler;
import domain.SchedulerImpl;
import domain.StatusProvider;
import domain.StatusProviderImpl;
import sync.SyncTask;
import domain.SyncTaskImpl;
import domain.TimeProvider;
import domain.TimeProviderImpl;

import environment.EnvironmentProvider;

import navigation.NavigatorImpl;

import presentation.Navigator;
import presentation.PresenterHelper;
import presentation.PresenterHelperImpl;
import presentation.Tracker;
import presentation.TrackerImpl;

import sync.SyncService;

import util.UiThread;

import java.time.ZonedDateTime;

import java.util.Calendar;

public class MultiEventModuleImpl implements MultiEventModule {
    /**
     * Used for every resource lookup made by the config and string helpers this module builds.
     */
    private Context appContext;
    /**
     * Created on the first getRepository call and reused after that.
     */
    private EventRepository repository;

  public MultiEventModuleImpl(Context context) {
    this.appContext = context;
  }

    @Override
  public void clear() {}

  @Override
  public EventRepository getRepository() {
    // The lock stops two first calls made at once from each building a repository.
    synchronized (this) {
        if (repository != null) {
            return repository;
        }
        // The repository name comes from a string resource, and the discovery intent and
        // environment come from ServiceLocator.
        repository = new EventRepositoryImpl(
            appContext.getString(StringRes.repositoryName),
            getConfig(),
            new DiscoverIntent(ServiceLocator.getInstance()
                .get(AppInfoProvider.class)),
            ServiceLocator.getInstance().get(EnvironmentProvider.class).getEnvironment());
    }

    return repository;
  }

  @Override
  public DataSource createDataSource() {
        return new DataSourceImpl(this);
    }

  @Override
  public SyncTask createSyncTask() {
    // The feature flag is read once, here, so a task keeps the value that held when it was
    // created.
    return new SyncTaskImpl(
      this,
        ServiceLocator.getInstance()
            .get(AppInfoProvider.class),
        ServiceLocator.getInstance()
            .get(SyncService.class),
        ServiceLocator.getInstance()
            .get(UserManager.class),
      getConfig()
           .isFeatureEnabled()
    );
  }

  @Override
  public AppConfig getConfig() {
        // A new AppConfig on each call, which only holds the context and reads resources when
        // asked.
        return new AppConfig(appContext);
    }

  @Override
  public StringResources getStrings() {
        return new StringResources(appContext);
    }

    @Override
  public Fragment createListFragment() {
        return new MEGEventListFragment();
    }

    @Override
  public PresenterHelper createPresenterHelper() {
        return new PresenterHelperImpl(this);
    }

  @Override
  public StatusProvider createStatusProvider() {
        return new StatusProviderImpl();
    }

  @Override
  public Clock createClock() {
        // Every clock shares the UiThread singleton.
        return new ClockImpl(UiThread.getInstance());
    }

  @Override
  public Scheduler createScheduler() {
        // The Calendar is taken at creation time, so each scheduler starts from the moment it was
        // built.
        return new SchedulerImpl(
            this,
            Calendar.getInstance()
        );
    }

  @Override
  public DrawableProvider getDrawableProvider() {
        return new DrawableProvider();
    }

  @Override
  public Navigator createNavigator() {
        return new NavigatorImpl(this);
    }

  @Override
  public EventListViewModel createViewModel() {
        return new EventListViewModelImpl(this);
    }

  @Override
  public TimeProvider createTimeProvider() {
        // Passes a method reference rather than a timestamp, so the provider can read the current
        // time whenever it calls it.
        return new TimeProviderImpl(
            getStrings(),
            ZonedDateTime::now
        );
    }

  @Override
  public Tracker createTracker() {
        return new TrackerImpl(getStrings());
    }
}
