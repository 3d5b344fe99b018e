/*
 * The dependency container for the multi-event screens, with one method per collaborator, from the
 * repository and config to the view model, navigator and tracker. It extends Clearable so its
 * owner can release it. Each implementation decides whether a call returns a shared or a new
 * instance.
 */
package app.multievent;

import androidx.fragment.app.Fragment;

import app.components.Clearable;

import data.EventRepository;

import domain.Clock;
import domain.DataSource;
import domain.EventListViewModel;
import domain.Scheduler;
import domain.StatusProvider;
import sync.SyncTask;
import domain.TimeProvider;

import presentation.Navigator;
import presentation.PresenterHelper;
import presentation.Tracker;

public interface MultiEventModule extends Clearable {
  /**
   * In MultiEventModuleImpl this is the only method that hands back a cached instance.
   */
  public EventRepository getRepository();

  public DataSource createDataSource();

  public SyncTask createSyncTask();

  public AppConfig getConfig();

  public StringResources getStrings();

  public Fragment createListFragment();

  public PresenterHelper createPresenterHelper();

  public StatusProvider createStatusProvider();

  public Clock createClock();

  public Scheduler createScheduler();

  public DrawableProvider getDrawableProvider();

  public Navigator createNavigator();

  public EventListViewModel createViewModel();

  public TimeProvider createTimeProvider();

  public Tracker createTracker();
}
