/*
 * Concrete binding for activity_mine that connects six text labels to click handlers on a
 * PersonalMenuPresenter. The constructor takes seven views from the inflated hierarchy, clears
 * their tags and calls invalidateAll. setViewModel registers the presenter in observed slot 0,
 * sets dirty bit 1 and requests a rebind. executeBindings later takes and clears dirtyFlags under
 * the object lock. If bit 1 or 2 was set, it binds one cached nested listener per label to the
 * presenter and passes each to BindingAdapters.setClickListener. Each nested listener forwards
 * onClick to a single presenter method.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding2.BindingAdapters;
import app.ui.personal.PersonalMenuPresenter;

public class ActivityMineBindingImpl extends ActivityMineBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIds = null;

  /**
   * Listener objects are kept in fields and rebound on each pass, so a label gets the same
   * listener instance across presenter changes.
   */
  private VoicePackageClickListener voicePackageListener;

  // Bit 1: view model changed, bit 2: full rebind requested
  private long dirtyFlags = -1;

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final AppCompatTextView floatSettingsLabel;

  @NonNull
  private final AppCompatTextView documentLabel;

  @NonNull
  private final AppCompatTextView voicePackageLabel;

  @NonNull
  private final AppCompatTextView feedbackLabel;

  @NonNull
  private final AppCompatTextView privacyLabel;

  @NonNull
  private final AppCompatTextView userAgreementLabel;

  private DocumentClickListener documentListener;

  private FeedbackClickListener feedbackListener;

  private FloatSettingsClickListener floatSettingsListener;

  private PrivacyClickListener privacyListener;

  private UserAgreementClickListener userAgreementListener;

  public ActivityMineBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // The count 7 must match indices 0 to 6 read by the private constructor, root LinearLayout
    // first and then the six labels.
    this(component, root, ViewDataBinding.mapBindings(component, root, 7, includes, viewIds));
  }

  private ActivityMineBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // The 1 is the number of observed local fields; slot 0 holds the presenter registered in
    // setViewModel.
    super(component, root, 1);
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.floatSettingsLabel = (AppCompatTextView)bindings[1];
    this.floatSettingsLabel.setTag(null);
    this.documentLabel = (AppCompatTextView)bindings[2];
    this.documentLabel.setTag(null);
    this.voicePackageLabel = (AppCompatTextView)bindings[3];
    this.voicePackageLabel.setTag(null);
    this.feedbackLabel = (AppCompatTextView)bindings[4];
    this.feedbackLabel.setTag(null);
    this.privacyLabel = (AppCompatTextView)bindings[5];
    this.privacyLabel.setTag(null);
    this.userAgreementLabel = (AppCompatTextView)bindings[6];
    this.userAgreementLabel.setTag(null);
    this.setRootTag(root);
    // Dirty becomes 2, so the first executeBindings applies listeners even before a presenter is
    // set; each label then receives null.
    this.invalidateAll();
  }

  private boolean onModelChanged(PersonalMenuPresenter presenter, int fieldId) {
    // Only field id 0 marks the presenter dirty; any other field id returns false and leaves the
    // flags unchanged.
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirty;
    // Taking and zeroing the flags in one locked step means a change arriving later in this method
    // sets fresh bits for the next pass instead of being cleared.
    synchronized (this) {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    PersonalMenuPresenter presenter = this.viewModel;
    // Mask 3 covers bit 1 (presenter set or changed) and bit 2 (full rebind); after invalidateAll
    // dirty is 2, so changed is 2 and listeners are applied.
    long changed = dirty & 3L;
    FloatSettingsClickListener floatSettingsClick = null;
    DocumentClickListener documentClick;
    VoicePackageClickListener voicePackageClick;
    PrivacyClickListener privacyClick;
    FeedbackClickListener feedbackClick;
    UserAgreementClickListener userAgreementClick;
    // With no presenter the else branch leaves every listener null, and each label is then handed
    // null.
    if (changed != 0L && presenter != null) {
      // Each listener is created once and reused; bindModel points it at the current presenter and
      // returns it.
      FeedbackClickListener feedback = this.feedbackListener;
      if (feedback == null) {
        feedback = new FeedbackClickListener();
        this.feedbackListener = feedback;
      }
      feedbackClick = feedback.bindModel(presenter);
      DocumentClickListener document = this.documentListener;
      if (document == null) {
        document = new DocumentClickListener();
        this.documentListener = document;
      }
      documentClick = document.bindModel(presenter);
      VoicePackageClickListener voicePackage = this.voicePackageListener;
      if (voicePackage == null) {
        voicePackage = new VoicePackageClickListener();
        this.voicePackageListener = voicePackage;
      }
      voicePackageClick = voicePackage.bindModel(presenter);
      PrivacyClickListener privacy = this.privacyListener;
      if (privacy == null) {
        privacy = new PrivacyClickListener();
        this.privacyListener = privacy;
      }
      privacyClick = privacy.bindModel(presenter);
      FloatSettingsClickListener floatSettings = this.floatSettingsListener;
      if (floatSettings == null) {
        floatSettings = new FloatSettingsClickListener();
        this.floatSettingsListener = floatSettings;
      }
      floatSettingsClick = floatSettings.bindModel(presenter);
      UserAgreementClickListener userAgreement = this.userAgreementListener;
      if (userAgreement == null) {
        userAgreement = new UserAgreementClickListener();
        this.userAgreementListener = userAgreement;
      }
      userAgreementClick = userAgreement.bindModel(presenter);
    } else {
      documentClick = null;
      voicePackageClick = null;
      feedbackClick = null;
      privacyClick = null;
      userAgreementClick = null;
    }
    // Views are updated only when bit 1 or 2 was set; otherwise their current listeners stay as
    // they are.
    if (changed != 0L) {
      BindingAdapters.setClickListener(this.floatSettingsLabel, floatSettingsClick);
      BindingAdapters.setClickListener(this.documentLabel, documentClick);
      BindingAdapters.setClickListener(this.voicePackageLabel, voicePackageClick);
      BindingAdapters.setClickListener(this.feedbackLabel, feedbackClick);
      BindingAdapters.setClickListener(this.privacyLabel, privacyClick);
      BindingAdapters.setClickListener(this.userAgreementLabel, userAgreementClick);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      long l = this.dirtyFlags;
      // Any set bit, including the 2 left by invalidateAll, counts as pending.
      if (l != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Plain assignment replaces a pending bit 1 with bit 2; executeBindings treats both the
      // same, so no update is lost.
      this.dirtyFlags = 2L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local slot 0, the presenter, is observed.
    if (localFieldId != 0) {
      return false;
    }
    return this.onModelChanged((PersonalMenuPresenter)object, fieldId);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Id 20 selects the presenter, the same id that setViewModel passes to notifyPropertyChanged.
    if (20 == variableId) {
      this.setViewModel((PersonalMenuPresenter)variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PersonalMenuPresenter personalMenuPresenter) {
    // Registering in slot 0 routes the presenter's change callbacks through onFieldChange to
    // onModelChanged.
    this.updateRegistration(0, personalMenuPresenter);
    this.viewModel = personalMenuPresenter;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    this.notifyPropertyChanged(20);
    // Schedules executeBindings instead of running it now, so several setter calls can share one
    // pass.
    super.requestRebind();
  }

  public static class VoicePackageClickListener
  implements View.OnClickListener {
    private PersonalMenuPresenter presenter;

    @Override
    public void onClick(View view) {
      // This listener is handed out only after bindModel got a non-null presenter, so onClick
      // relies on that field being set.
      this.presenter.onVoicePackageClick(view);
    }

    public VoicePackageClickListener bindModel(PersonalMenuPresenter personalMenuPresenter) {
      this.presenter = personalMenuPresenter;
      // Returning null for a null presenter gives the caller no listener to install.
      return personalMenuPresenter == null ? null : this;
    }
  }

  public static class DocumentClickListener
  implements View.OnClickListener {
    private PersonalMenuPresenter presenter;

    @Override
    public void onClick(View view) {
      // Forwards clicks on the document label to the presenter.
      this.presenter.onDocumentClick(view);
    }

    public DocumentClickListener bindModel(PersonalMenuPresenter personalMenuPresenter) {
      this.presenter = personalMenuPresenter;
      return personalMenuPresenter == null ? null : this;
    }
  }

  public static class FeedbackClickListener
  implements View.OnClickListener {
    private PersonalMenuPresenter presenter;

    @Override
    public void onClick(View view) {
      // Forwards clicks on the feedback label to the presenter.
      this.presenter.onFeedbackClick(view);
    }

    public FeedbackClickListener bindModel(PersonalMenuPresenter personalMenuPresenter) {
      this.presenter = personalMenuPresenter;
      return personalMenuPresenter == null ? null : this;
    }
  }

  public static class FloatSettingsClickListener
  implements View.OnClickListener {
    private PersonalMenuPresenter presenter;

    @Override
    public void onClick(View view) {
      // Forwards clicks on the floating-settings label to the presenter.
      this.presenter.onFloatSettingsClick(view);
    }

    public FloatSettingsClickListener bindModel(PersonalMenuPresenter personalMenuPresenter) {
      this.presenter = personalMenuPresenter;
      return personalMenuPresenter == null ? null : this;
    }
  }

  public static class PrivacyClickListener
  implements View.OnClickListener {
    private PersonalMenuPresenter presenter;

    @Override
    public void onClick(View view) {
      // Forwards clicks on the privacy label to the presenter.
      this.presenter.onPrivacyClick(view);
    }

    public PrivacyClickListener bindModel(PersonalMenuPresenter personalMenuPresenter) {
      this.presenter = personalMenuPresenter;
      return personalMenuPresenter == null ? null : this;
    }
  }

  public static class UserAgreementClickListener
  implements View.OnClickListener {
    private PersonalMenuPresenter presenter;

    @Override
    public void onClick(View view) {
      // Forwards clicks on the user-agreement label to the presenter.
      this.presenter.onUserAgreementClick(view);
    }

    public UserAgreementClickListener bindModel(PersonalMenuPresenter personalMenuPresenter) {
      this.presenter = personalMenuPresenter;
      return personalMenuPresenter == null ? null : this;
    }
  }
}
