/*
 * Builds one greenDAO session over a single SQLite database: for each of 46 entity types it copies
 * the master's DaoConfig, gives the copy an identity scope of the requested type, constructs the
 * matching DAO on that copy and registers the DAO under its entity class. Afterwards the session
 * hands out those DAOs through getters and can empty every identity cache in one call. Configs
 * must be prepared before the DAOs are built, because each DAO reads its config when constructed;
 * SCDBHelper creates one session per opened database and returns it from getmDaoSession.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, one per entity type; each holds its table's
     * metadata, the database handle and, once initIdentityScope runs, the cache of loaded entities
     * that clear() empties. All are final and assigned only in the constructor, so the set of
     * tables this session knows is fixed for its lifetime.
     */
    private final DaoConfig sCStaffModelDaoConfig;
    private final DaoConfig sCUserModelDaoConfig;
    private final DaoConfig sCBasicSymptomsModelDaoConfig;
    private final DaoConfig sCBasicSymptomsAttachModelDaoConfig;
    private final DaoConfig sCBasicAttachModelDaoConfig;
    private final DaoConfig sCMedicalRecordModelDaoConfig;
    private final DaoConfig sCGlucoseModelDaoConfig;
    private final DaoConfig sCMeasurementModelDaoConfig;
    private final DaoConfig sCMedicalEffectModelDaoConfig;
    private final DaoConfig sCMedicalSchemeModelDaoConfig;
    private final DaoConfig sCMedicalSchemeDetailModelDaoConfig;
    private final DaoConfig sCPressureModelDaoConfig;
    private final DaoConfig sCUserDoseModelDaoConfig;
    private final DaoConfig sCUserDoseDetailModelDaoConfig;
    private final DaoConfig sCBMIModelDaoConfig;
    private final DaoConfig sCTargetModelDaoConfig;
    private final DaoConfig sCTargetValueModelDaoConfig;
    private final DaoConfig sCUnitModelDaoConfig;
    private final DaoConfig sCEaseModelDaoConfig;
    private final DaoConfig sCDrugModelDaoConfig;
    private final DaoConfig sCHeaderModelDaoConfig;
    private final DaoConfig sCMedicineReminderModelDaoConfig;
    private final DaoConfig sCStudyRecordModelDaoConfig;
    private final DaoConfig sCStudyRecordAttachModelDaoConfig;
    private final DaoConfig sCMonitorReminderModelDaoConfig;
    private final DaoConfig sCArticleCateModelDaoConfig;
    private final DaoConfig sCArticleModelDaoConfig;
    private final DaoConfig sCExamModelDaoConfig;
    private final DaoConfig sCGeneralSymptomsModelDaoConfig;
    private final DaoConfig sCAppointmentModelDaoConfig;
    private final DaoConfig sCMessageModelDaoConfig;
    private final DaoConfig sCFeedBackModelDaoConfig;
    private final DaoConfig sCMonitorSchemeModelDaoConfig;
    private final DaoConfig sCGlucoseControlModelDaoConfig;
    private final DaoConfig sCUserPurchaseModelDaoConfig;
    private final DaoConfig sCUserPurchaseDetailModelDaoConfig;
    private final DaoConfig sCTaskModelDaoConfig;
    private final DaoConfig sCFilterModelDaoConfig;
    private final DaoConfig sCTaskCountModelDaoConfig;
    private final DaoConfig sCUserInfoListModelDaoConfig;
    private final DaoConfig sCCollectUserModelDaoConfig;
    private final DaoConfig sCStaffInfoModelDaoConfig;
    private final DaoConfig sCPurchseServiceModelDaoConfig;
    private final DaoConfig sCOperatorMemoModelDaoConfig;
    private final DaoConfig sCAddEaseFriendModelDaoConfig;
    /**
     * Last config field. A new entity type needs a field here plus a matching DAO field, a
     * clone-and-initialise pair, a DAO construction, a registerDao call, a line in clear() and a
     * getter; leaving out any one drops the type from that path.
     */
    private final DaoConfig sCAddEaseFriendEntitiesModelDaoConfig;

    /**
     * DAOs, one per config above, each built once in the constructor and returned by its getter.
     * Because these are the only instances this session creates, every caller of a getter on the
     * same session shares one DAO and therefore one cache for that entity type.
     */
    private final SCStaffModelDao sCStaffModelDao;
    private final SCUserModelDao sCUserModelDao;
    private final SCBasicSymptomsModelDao sCBasicSymptomsModelDao;
    private final SCBasicSymptomsAttachModelDao sCBasicSymptomsAttachModelDao;
    private final SCBasicAttachModelDao sCBasicAttachModelDao;
    private final SCMedicalRecordModelDao sCMedicalRecordModelDao;
    private final SCGlucoseModelDao sCGlucoseModelDao;
    private final SCMeasurementModelDao sCMeasurementModelDao;
    private final SCMedicalEffectModelDao sCMedicalEffectModelDao;
    private final SCMedicalSchemeModelDao sCMedicalSchemeModelDao;
    private final SCMedicalSchemeDetailModelDao sCMedicalSchemeDetailModelDao;
    private final SCPressureModelDao sCPressureModelDao;
    private final SCUserDoseModelDao sCUserDoseModelDao;
    private final SCUserDoseDetailModelDao sCUserDoseDetailModelDao;
    private final SCBMIModelDao sCBMIModelDao;
    private final SCTargetModelDao sCTargetModelDao;
    private final SCTargetValueModelDao sCTargetValueModelDao;
    private final SCUnitModelDao sCUnitModelDao;
    private final SCEaseModelDao sCEaseModelDao;
    private final SCDrugModelDao sCDrugModelDao;
    private final SCHeaderModelDao sCHeaderModelDao;
    private final SCMedicineReminderModelDao sCMedicineReminderModelDao;
    private final SCStudyRecordModelDao sCStudyRecordModelDao;
    private final SCStudyRecordAttachModelDao sCStudyRecordAttachModelDao;
    private final SCMonitorReminderModelDao sCMonitorReminderModelDao;
    private final SCArticleCateModelDao sCArticleCateModelDao;
    private final SCArticleModelDao sCArticleModelDao;
    private final SCExamModelDao sCExamModelDao;
    private final SCGeneralSymptomsModelDao sCGeneralSymptomsModelDao;
    private final SCAppointmentModelDao sCAppointmentModelDao;
    private final SCMessageModelDao sCMessageModelDao;
    private final SCFeedBackModelDao sCFeedBackModelDao;
    private final SCMonitorSchemeModelDao sCMonitorSchemeModelDao;
    private final SCGlucoseControlModelDao sCGlucoseControlModelDao;
    private final SCUserPurchaseModelDao sCUserPurchaseModelDao;
    private final SCUserPurchaseDetailModelDao sCUserPurchaseDetailModelDao;
    private final SCTaskModelDao sCTaskModelDao;
    private final SCFilterModelDao sCFilterModelDao;
    private final SCTaskCountModelDao sCTaskCountModelDao;
    private final SCUserInfoListModelDao sCUserInfoListModelDao;
    private final SCCollectUserModelDao sCCollectUserModelDao;
    private final SCStaffInfoModelDao sCStaffInfoModelDao;
    private final SCPurchseServiceModelDao sCPurchseServiceModelDao;
    private final SCOperatorMemoModelDao sCOperatorMemoModelDao;
    private final SCAddEaseFriendModelDao sCAddEaseFriendModelDao;
    private final SCAddEaseFriendEntitiesModelDao sCAddEaseFriendEntitiesModelDao;

    /**
     * Expects daoConfigMap to hold an entry for every DAO class used below; a missing entry makes
     * get() return null and the following clone() throw NullPointerException, so no session is
     * built. The same type argument is applied to all 46 configs, so either every entity type gets
     * a cache or none does.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the superclass constructor first; AbstractDaoSession keeps this database
        // for session-wide work such as running code in a transaction, while each DAO uses the
        // database held in its own config.
        super(db);

        // Cloning leaves the master's map untouched: the identity scope set up on the next line
        // belongs to this copy only, so two sessions made from the same DaoMaster do not share
        // cached entities, and the map can seed further sessions.
        sCStaffModelDaoConfig = daoConfigMap.get(SCStaffModelDao.class).clone();
        // With IdentityScopeType.Session the config gets a cache keyed by primary key; with
        // IdentityScopeType.None it gets none, and its getIdentityScope() then returns null.
        sCStaffModelDaoConfig.initIdentityScope(type);

        // Same clone-then-initialise pair, repeated per entity type; the order among these pairs
        // does not matter, only that each pair finishes before its DAO is constructed below.
        sCUserModelDaoConfig = daoConfigMap.get(SCUserModelDao.class).clone();
        sCUserModelDaoConfig.initIdentityScope(type);

        sCBasicSymptomsModelDaoConfig = daoConfigMap.get(SCBasicSymptomsModelDao.class).clone();
        sCBasicSymptomsModelDaoConfig.initIdentityScope(type);

        sCBasicSymptomsAttachModelDaoConfig = daoConfigMap.get(SCBasicSymptomsAttachModelDao.class).clone();
        sCBasicSymptomsAttachModelDaoConfig.initIdentityScope(type);

        sCBasicAttachModelDaoConfig = daoConfigMap.get(SCBasicAttachModelDao.class).clone();
        sCBasicAttachModelDaoConfig.initIdentityScope(type);

        sCMedicalRecordModelDaoConfig = daoConfigMap.get(SCMedicalRecordModelDao.class).clone();
        sCMedicalRecordModelDaoConfig.initIdentityScope(type);

        sCGlucoseModelDaoConfig = daoConfigMap.get(SCGlucoseModelDao.class).clone();
        sCGlucoseModelDaoConfig.initIdentityScope(type);

        sCMeasurementModelDaoConfig = daoConfigMap.get(SCMeasurementModelDao.class).clone();
        sCMeasurementModelDaoConfig.initIdentityScope(type);

        sCMedicalEffectModelDaoConfig = daoConfigMap.get(SCMedicalEffectModelDao.class).clone();
        sCMedicalEffectModelDaoConfig.initIdentityScope(type);

        sCMedicalSchemeModelDaoConfig = daoConfigMap.get(SCMedicalSchemeModelDao.class).clone();
        sCMedicalSchemeModelDaoConfig.initIdentityScope(type);

        sCMedicalSchemeDetailModelDaoConfig = daoConfigMap.get(SCMedicalSchemeDetailModelDao.class).clone();
        sCMedicalSchemeDetailModelDaoConfig.initIdentityScope(type);

        sCPressureModelDaoConfig = daoConfigMap.get(SCPressureModelDao.class).clone();
        sCPressureModelDaoConfig.initIdentityScope(type);

        sCUserDoseModelDaoConfig = daoConfigMap.get(SCUserDoseModelDao.class).clone();
        sCUserDoseModelDaoConfig.initIdentityScope(type);

        sCUserDoseDetailModelDaoConfig = daoConfigMap.get(SCUserDoseDetailModelDao.class).clone();
        sCUserDoseDetailModelDaoConfig.initIdentityScope(type);

        sCBMIModelDaoConfig = daoConfigMap.get(SCBMIModelDao.class).clone();
        sCBMIModelDaoConfig.initIdentityScope(type);

        sCTargetModelDaoConfig = daoConfigMap.get(SCTargetModelDao.class).clone();
        sCTargetModelDaoConfig.initIdentityScope(type);

        sCTargetValueModelDaoConfig = daoConfigMap.get(SCTargetValueModelDao.class).clone();
        sCTargetValueModelDaoConfig.initIdentityScope(type);

        sCUnitModelDaoConfig = daoConfigMap.get(SCUnitModelDao.class).clone();
        sCUnitModelDaoConfig.initIdentityScope(type);

        sCEaseModelDaoConfig = daoConfigMap.get(SCEaseModelDao.class).clone();
        sCEaseModelDaoConfig.initIdentityScope(type);

        sCDrugModelDaoConfig = daoConfigMap.get(SCDrugModelDao.class).clone();
        sCDrugModelDaoConfig.initIdentityScope(type);

        sCHeaderModelDaoConfig = daoConfigMap.get(SCHeaderModelDao.class).clone();
        sCHeaderModelDaoConfig.initIdentityScope(type);

        sCMedicineReminderModelDaoConfig = daoConfigMap.get(SCMedicineReminderModelDao.class).clone();
        sCMedicineReminderModelDaoConfig.initIdentityScope(type);

        sCStudyRecordModelDaoConfig = daoConfigMap.get(SCStudyRecordModelDao.class).clone();
        sCStudyRecordModelDaoConfig.initIdentityScope(type);

        sCStudyRecordAttachModelDaoConfig = daoConfigMap.get(SCStudyRecordAttachModelDao.class).clone();
        sCStudyRecordAttachModelDaoConfig.initIdentityScope(type);

        sCMonitorReminderModelDaoConfig = daoConfigMap.get(SCMonitorReminderModelDao.class).clone();
        sCMonitorReminderModelDaoConfig.initIdentityScope(type);

        sCArticleCateModelDaoConfig = daoConfigMap.get(SCArticleCateModelDao.class).clone();
        sCArticleCateModelDaoConfig.initIdentityScope(type);

        sCArticleModelDaoConfig = daoConfigMap.get(SCArticleModelDao.class).clone();
        sCArticleModelDaoConfig.initIdentityScope(type);

        sCExamModelDaoConfig = daoConfigMap.get(SCExamModelDao.class).clone();
        sCExamModelDaoConfig.initIdentityScope(type);

        sCGeneralSymptomsModelDaoConfig = daoConfigMap.get(SCGeneralSymptomsModelDao.class).clone();
        sCGeneralSymptomsModelDaoConfig.initIdentityScope(type);

        sCAppointmentModelDaoConfig = daoConfigMap.get(SCAppointmentModelDao.class).clone();
        sCAppointmentModelDaoConfig.initIdentityScope(type);

        sCMessageModelDaoConfig = daoConfigMap.get(SCMessageModelDao.class).clone();
        sCMessageModelDaoConfig.initIdentityScope(type);

        sCFeedBackModelDaoConfig = daoConfigMap.get(SCFeedBackModelDao.class).clone();
        sCFeedBackModelDaoConfig.initIdentityScope(type);

        sCMonitorSchemeModelDaoConfig = daoConfigMap.get(SCMonitorSchemeModelDao.class).clone();
        sCMonitorSchemeModelDaoConfig.initIdentityScope(type);

        sCGlucoseControlModelDaoConfig = daoConfigMap.get(SCGlucoseControlModelDao.class).clone();
        sCGlucoseControlModelDaoConfig.initIdentityScope(type);

        sCUserPurchaseModelDaoConfig = daoConfigMap.get(SCUserPurchaseModelDao.class).clone();
        sCUserPurchaseModelDaoConfig.initIdentityScope(type);

        sCUserPurchaseDetailModelDaoConfig = daoConfigMap.get(SCUserPurchaseDetailModelDao.class).clone();
        sCUserPurchaseDetailModelDaoConfig.initIdentityScope(type);

        sCTaskModelDaoConfig = daoConfigMap.get(SCTaskModelDao.class).clone();
        sCTaskModelDaoConfig.initIdentityScope(type);

        sCFilterModelDaoConfig = daoConfigMap.get(SCFilterModelDao.class).clone();
        sCFilterModelDaoConfig.initIdentityScope(type);

        sCTaskCountModelDaoConfig = daoConfigMap.get(SCTaskCountModelDao.class).clone();
        sCTaskCountModelDaoConfig.initIdentityScope(type);

        sCUserInfoListModelDaoConfig = daoConfigMap.get(SCUserInfoListModelDao.class).clone();
        sCUserInfoListModelDaoConfig.initIdentityScope(type);

        sCCollectUserModelDaoConfig = daoConfigMap.get(SCCollectUserModelDao.class).clone();
        sCCollectUserModelDaoConfig.initIdentityScope(type);

        sCStaffInfoModelDaoConfig = daoConfigMap.get(SCStaffInfoModelDao.class).clone();
        sCStaffInfoModelDaoConfig.initIdentityScope(type);

        sCPurchseServiceModelDaoConfig = daoConfigMap.get(SCPurchseServiceModelDao.class).clone();
        sCPurchseServiceModelDaoConfig.initIdentityScope(type);

        sCOperatorMemoModelDaoConfig = daoConfigMap.get(SCOperatorMemoModelDao.class).clone();
        sCOperatorMemoModelDaoConfig.initIdentityScope(type);

        sCAddEaseFriendModelDaoConfig = daoConfigMap.get(SCAddEaseFriendModelDao.class).clone();
        sCAddEaseFriendModelDaoConfig.initIdentityScope(type);

        // Last config pair; from here on all 46 configs carry their scope, so every DAO built
        // below sees an initialised config.
        sCAddEaseFriendEntitiesModelDaoConfig = daoConfigMap.get(SCAddEaseFriendEntitiesModelDao.class).clone();
        sCAddEaseFriendEntitiesModelDaoConfig.initIdentityScope(type);

        // AbstractDao's constructor reads the config, including its identity scope, so the DAOs
        // are built only after all initIdentityScope calls; a DAO built before its config was
        // initialised would have no cache even in Session mode. Each DAO also receives this
        // session as a back-reference.
        sCStaffModelDao = new SCStaffModelDao(sCStaffModelDaoConfig, this);
        sCUserModelDao = new SCUserModelDao(sCUserModelDaoConfig, this);
        sCBasicSymptomsModelDao = new SCBasicSymptomsModelDao(sCBasicSymptomsModelDaoConfig, this);
        sCBasicSymptomsAttachModelDao = new SCBasicSymptomsAttachModelDao(sCBasicSymptomsAttachModelDaoConfig, this);
        sCBasicAttachModelDao = new SCBasicAttachModelDao(sCBasicAttachModelDaoConfig, this);
        sCMedicalRecordModelDao = new SCMedicalRecordModelDao(sCMedicalRecordModelDaoConfig, this);
        sCGlucoseModelDao = new SCGlucoseModelDao(sCGlucoseModelDaoConfig, this);
        sCMeasurementModelDao = new SCMeasurementModelDao(sCMeasurementModelDaoConfig, this);
        sCMedicalEffectModelDao = new SCMedicalEffectModelDao(sCMedicalEffectModelDaoConfig, this);
        sCMedicalSchemeModelDao = new SCMedicalSchemeModelDao(sCMedicalSchemeModelDaoConfig, this);
        sCMedicalSchemeDetailModelDao = new SCMedicalSchemeDetailModelDao(sCMedicalSchemeDetailModelDaoConfig, this);
        sCPressureModelDao = new SCPressureModelDao(sCPressureModelDaoConfig, this);
        sCUserDoseModelDao = new SCUserDoseModelDao(sCUserDoseModelDaoConfig, this);
        sCUserDoseDetailModelDao = new SCUserDoseDetailModelDao(sCUserDoseDetailModelDaoConfig, this);
        sCBMIModelDao = new SCBMIModelDao(sCBMIModelDaoConfig, this);
        sCTargetModelDao = new SCTargetModelDao(sCTargetModelDaoConfig, this);
        sCTargetValueModelDao = new SCTargetValueModelDao(sCTargetValueModelDaoConfig, this);
        sCUnitModelDao = new SCUnitModelDao(sCUnitModelDaoConfig, this);
        sCEaseModelDao = new SCEaseModelDao(sCEaseModelDaoConfig, this);
        sCDrugModelDao = new SCDrugModelDao(sCDrugModelDaoConfig, this);
        sCHeaderModelDao = new SCHeaderModelDao(sCHeaderModelDaoConfig, this);
        sCMedicineReminderModelDao = new SCMedicineReminderModelDao(sCMedicineReminderModelDaoConfig, this);
        sCStudyRecordModelDao = new SCStudyRecordModelDao(sCStudyRecordModelDaoConfig, this);
        sCStudyRecordAttachModelDao = new SCStudyRecordAttachModelDao(sCStudyRecordAttachModelDaoConfig, this);
        sCMonitorReminderModelDao = new SCMonitorReminderModelDao(sCMonitorReminderModelDaoConfig, this);
        sCArticleCateModelDao = new SCArticleCateModelDao(sCArticleCateModelDaoConfig, this);
        sCArticleModelDao = new SCArticleModelDao(sCArticleModelDaoConfig, this);
        sCExamModelDao = new SCExamModelDao(sCExamModelDaoConfig, this);
        sCGeneralSymptomsModelDao = new SCGeneralSymptomsModelDao(sCGeneralSymptomsModelDaoConfig, this);
        sCAppointmentModelDao = new SCAppointmentModelDao(sCAppointmentModelDaoConfig, this);
        sCMessageModelDao = new SCMessageModelDao(sCMessageModelDaoConfig, this);
        sCFeedBackModelDao = new SCFeedBackModelDao(sCFeedBackModelDaoConfig, this);
        sCMonitorSchemeModelDao = new SCMonitorSchemeModelDao(sCMonitorSchemeModelDaoConfig, this);
        sCGlucoseControlModelDao = new SCGlucoseControlModelDao(sCGlucoseControlModelDaoConfig, this);
        sCUserPurchaseModelDao = new SCUserPurchaseModelDao(sCUserPurchaseModelDaoConfig, this);
        sCUserPurchaseDetailModelDao = new SCUserPurchaseDetailModelDao(sCUserPurchaseDetailModelDaoConfig, this);
        sCTaskModelDao = new SCTaskModelDao(sCTaskModelDaoConfig, this);
        sCFilterModelDao = new SCFilterModelDao(sCFilterModelDaoConfig, this);
        sCTaskCountModelDao = new SCTaskCountModelDao(sCTaskCountModelDaoConfig, this);
        sCUserInfoListModelDao = new SCUserInfoListModelDao(sCUserInfoListModelDaoConfig, this);
        sCCollectUserModelDao = new SCCollectUserModelDao(sCCollectUserModelDaoConfig, this);
        sCStaffInfoModelDao = new SCStaffInfoModelDao(sCStaffInfoModelDaoConfig, this);
        sCPurchseServiceModelDao = new SCPurchseServiceModelDao(sCPurchseServiceModelDaoConfig, this);
        sCOperatorMemoModelDao = new SCOperatorMemoModelDao(sCOperatorMemoModelDaoConfig, this);
        sCAddEaseFriendModelDao = new SCAddEaseFriendModelDao(sCAddEaseFriendModelDaoConfig, this);
        // All 46 DAOs now exist; registration comes next because registerDao stores these
        // instances, which are still null before this point.
        sCAddEaseFriendEntitiesModelDao = new SCAddEaseFriendEntitiesModelDao(sCAddEaseFriendEntitiesModelDaoConfig, this);

        // registerDao maps an entity class to its DAO inside AbstractDaoSession, letting
        // session-level calls such as insert(entity) or load(SCUserModel.class, key) pick the DAO
        // from the object's or argument's class. An entity class left unregistered here can still
        // be used through its getter, but the session's generic calls have no DAO to route it to.
        registerDao(SCStaffModel.class, sCStaffModelDao);
        registerDao(SCUserModel.class, sCUserModelDao);
        registerDao(SCBasicSymptomsModel.class, sCBasicSymptomsModelDao);
        registerDao(SCBasicSymptomsAttachModel.class, sCBasicSymptomsAttachModelDao);
        registerDao(SCBasicAttachModel.class, sCBasicAttachModelDao);
        registerDao(SCMedicalRecordModel.class, sCMedicalRecordModelDao);
        registerDao(SCGlucoseModel.class, sCGlucoseModelDao);
        registerDao(SCMeasurementModel.class, sCMeasurementModelDao);
        registerDao(SCMedicalEffectModel.class, sCMedicalEffectModelDao);
        registerDao(SCMedicalSchemeModel.class, sCMedicalSchemeModelDao);
        registerDao(SCMedicalSchemeDetailModel.class, sCMedicalSchemeDetailModelDao);
        registerDao(SCPressureModel.class, sCPressureModelDao);
        registerDao(SCUserDoseModel.class, sCUserDoseModelDao);
        registerDao(SCUserDoseDetailModel.class, sCUserDoseDetailModelDao);
        registerDao(SCBMIModel.class, sCBMIModelDao);
        registerDao(SCTargetModel.class, sCTargetModelDao);
        registerDao(SCTargetValueModel.class, sCTargetValueModelDao);
        registerDao(SCUnitModel.class, sCUnitModelDao);
        registerDao(SCEaseModel.class, sCEaseModelDao);
        registerDao(SCDrugModel.class, sCDrugModelDao);
        registerDao(SCHeaderModel.class, sCHeaderModelDao);
        registerDao(SCMedicineReminderModel.class, sCMedicineReminderModelDao);
        registerDao(SCStudyRecordModel.class, sCStudyRecordModelDao);
        registerDao(SCStudyRecordAttachModel.class, sCStudyRecordAttachModelDao);
        registerDao(SCMonitorReminderModel.class, sCMonitorReminderModelDao);
        registerDao(SCArticleCateModel.class, sCArticleCateModelDao);
        registerDao(SCArticleModel.class, sCArticleModelDao);
        registerDao(SCExamModel.class, sCExamModelDao);
        registerDao(SCGeneralSymptomsModel.class, sCGeneralSymptomsModelDao);
        registerDao(SCAppointmentModel.class, sCAppointmentModelDao);
        registerDao(SCMessageModel.class, sCMessageModelDao);
        registerDao(SCFeedBackModel.class, sCFeedBackModelDao);
        registerDao(SCMonitorSchemeModel.class, sCMonitorSchemeModelDao);
        registerDao(SCGlucoseControlModel.class, sCGlucoseControlModelDao);
        registerDao(SCUserPurchaseModel.class, sCUserPurchaseModelDao);
        registerDao(SCUserPurchaseDetailModel.class, sCUserPurchaseDetailModelDao);
        registerDao(SCTaskModel.class, sCTaskModelDao);
        registerDao(SCFilterModel.class, sCFilterModelDao);
        registerDao(SCTaskCountModel.class, sCTaskCountModelDao);
        registerDao(SCUserInfoListModel.class, sCUserInfoListModelDao);
        registerDao(SCCollectUserModel.class, sCCollectUserModelDao);
        registerDao(SCStaffInfoModel.class, sCStaffInfoModelDao);
        registerDao(SCPurchseServiceModel.class, sCPurchseServiceModelDao);
        registerDao(SCOperatorMemoModel.class, sCOperatorMemoModelDao);
        registerDao(SCAddEaseFriendModel.class, sCAddEaseFriendModelDao);
        registerDao(SCAddEaseFriendEntitiesModel.class, sCAddEaseFriendEntitiesModelDao);
    }
    
    /**
     * Empties every entity cache without touching table rows. Example with
     * IdentityScopeType.Session: loading the same key twice through getSCUserModelDao() returns
     * one and the same object; after clear(), a third load reads the row again and returns a new
     * object. This matters when rows change by means other than these DAOs, since a cached object
     * would otherwise keep its old field values.
     */
    public void clear() {
        // Requires a session built with a scope type that gives every config a cache, not
        // IdentityScopeType.None, because each line calls clear() on getIdentityScope() with no
        // null check.
        sCStaffModelDaoConfig.getIdentityScope().clear();
        sCUserModelDaoConfig.getIdentityScope().clear();
        sCBasicSymptomsModelDaoConfig.getIdentityScope().clear();
        sCBasicSymptomsAttachModelDaoConfig.getIdentityScope().clear();
        sCBasicAttachModelDaoConfig.getIdentityScope().clear();
        sCMedicalRecordModelDaoConfig.getIdentityScope().clear();
        sCGlucoseModelDaoConfig.getIdentityScope().clear();
        sCMeasurementModelDaoConfig.getIdentityScope().clear();
        sCMedicalEffectModelDaoConfig.getIdentityScope().clear();
        sCMedicalSchemeModelDaoConfig.getIdentityScope().clear();
        sCMedicalSchemeDetailModelDaoConfig.getIdentityScope().clear();
        sCPressureModelDaoConfig.getIdentityScope().clear();
        sCUserDoseModelDaoConfig.getIdentityScope().clear();
        sCUserDoseDetailModelDaoConfig.getIdentityScope().clear();
        sCBMIModelDaoConfig.getIdentityScope().clear();
        sCTargetModelDaoConfig.getIdentityScope().clear();
        sCTargetValueModelDaoConfig.getIdentityScope().clear();
        sCUnitModelDaoConfig.getIdentityScope().clear();
        sCEaseModelDaoConfig.getIdentityScope().clear();
        sCDrugModelDaoConfig.getIdentityScope().clear();
        sCHeaderModelDaoConfig.getIdentityScope().clear();
        sCMedicineReminderModelDaoConfig.getIdentityScope().clear();
        sCStudyRecordModelDaoConfig.getIdentityScope().clear();
        sCStudyRecordAttachModelDaoConfig.getIdentityScope().clear();
        sCMonitorReminderModelDaoConfig.getIdentityScope().clear();
        sCArticleCateModelDaoConfig.getIdentityScope().clear();
        sCArticleModelDaoConfig.getIdentityScope().clear();
        sCExamModelDaoConfig.getIdentityScope().clear();
        sCGeneralSymptomsModelDaoConfig.getIdentityScope().clear();
        sCAppointmentModelDaoConfig.getIdentityScope().clear();
        sCMessageModelDaoConfig.getIdentityScope().clear();
        sCFeedBackModelDaoConfig.getIdentityScope().clear();
        sCMonitorSchemeModelDaoConfig.getIdentityScope().clear();
        sCGlucoseControlModelDaoConfig.getIdentityScope().clear();
        sCUserPurchaseModelDaoConfig.getIdentityScope().clear();
        sCUserPurchaseDetailModelDaoConfig.getIdentityScope().clear();
        sCTaskModelDaoConfig.getIdentityScope().clear();
        sCFilterModelDaoConfig.getIdentityScope().clear();
        sCTaskCountModelDaoConfig.getIdentityScope().clear();
        sCUserInfoListModelDaoConfig.getIdentityScope().clear();
        sCCollectUserModelDaoConfig.getIdentityScope().clear();
        sCStaffInfoModelDaoConfig.getIdentityScope().clear();
        sCPurchseServiceModelDaoConfig.getIdentityScope().clear();
        sCOperatorMemoModelDaoConfig.getIdentityScope().clear();
        sCAddEaseFriendModelDaoConfig.getIdentityScope().clear();
        // Last of the 46 clears; a newly added entity type must get a line here too, or its cache
        // survives clear().
        sCAddEaseFriendEntitiesModelDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO built in the constructor, never a new one, so repeated calls
     * share its cache. Through SCDBHelper the shared instance lasts until the helper reopens the
     * database for a different application Context, which creates a new session with fresh DAOs.
     */
    public SCStaffModelDao getSCStaffModelDao() {
        return sCStaffModelDao;
    }

    public SCUserModelDao getSCUserModelDao() {
        return sCUserModelDao;
    }

    public SCBasicSymptomsModelDao getSCBasicSymptomsModelDao() {
        return sCBasicSymptomsModelDao;
    }

    public SCBasicSymptomsAttachModelDao getSCBasicSymptomsAttachModelDao() {
        return sCBasicSymptomsAttachModelDao;
    }

    public SCBasicAttachModelDao getSCBasicAttachModelDao() {
        return sCBasicAttachModelDao;
    }

    public SCMedicalRecordModelDao getSCMedicalRecordModelDao() {
        return sCMedicalRecordModelDao;
    }

    public SCGlucoseModelDao getSCGlucoseModelDao() {
        return sCGlucoseModelDao;
    }

    public SCMeasurementModelDao getSCMeasurementModelDao() {
        return sCMeasurementModelDao;
    }

    public SCMedicalEffectModelDao getSCMedicalEffectModelDao() {
        return sCMedicalEffectModelDao;
    }

    public SCMedicalSchemeModelDao getSCMedicalSchemeModelDao() {
        return sCMedicalSchemeModelDao;
    }

    public SCMedicalSchemeDetailModelDao getSCMedicalSchemeDetailModelDao() {
        return sCMedicalSchemeDetailModelDao;
    }

    public SCPressureModelDao getSCPressureModelDao() {
        return sCPressureModelDao;
    }

    public SCUserDoseModelDao getSCUserDoseModelDao() {
        return sCUserDoseModelDao;
    }

    /**
     * Caches are per entity type: each DAO has its own config copy and scope, so an object loaded
     * through one DAO is never found in another DAO's cache.
     */
    public SCUserDoseDetailModelDao getSCUserDoseDetailModelDao() {
        return sCUserDoseDetailModelDao;
    }

    public SCBMIModelDao getSCBMIModelDao() {
        return sCBMIModelDao;
    }

    public SCTargetModelDao getSCTargetModelDao() {
        return sCTargetModelDao;
    }

    public SCTargetValueModelDao getSCTargetValueModelDao() {
        return sCTargetValueModelDao;
    }

    public SCUnitModelDao getSCUnitModelDao() {
        return sCUnitModelDao;
    }

    public SCEaseModelDao getSCEaseModelDao() {
        return sCEaseModelDao;
    }

    public SCDrugModelDao getSCDrugModelDao() {
        return sCDrugModelDao;
    }

    public SCHeaderModelDao getSCHeaderModelDao() {
        return sCHeaderModelDao;
    }

    public SCMedicineReminderModelDao getSCMedicineReminderModelDao() {
        return sCMedicineReminderModelDao;
    }

    public SCStudyRecordModelDao getSCStudyRecordModelDao() {
        return sCStudyRecordModelDao;
    }

    public SCStudyRecordAttachModelDao getSCStudyRecordAttachModelDao() {
        return sCStudyRecordAttachModelDao;
    }

    public SCMonitorReminderModelDao getSCMonitorReminderModelDao() {
        return sCMonitorReminderModelDao;
    }

    public SCArticleCateModelDao getSCArticleCateModelDao() {
        return sCArticleCateModelDao;
    }

    public SCArticleModelDao getSCArticleModelDao() {
        return sCArticleModelDao;
    }

    public SCExamModelDao getSCExamModelDao() {
        return sCExamModelDao;
    }

    public SCGeneralSymptomsModelDao getSCGeneralSymptomsModelDao() {
        return sCGeneralSymptomsModelDao;
    }

    public SCAppointmentModelDao getSCAppointmentModelDao() {
        return sCAppointmentModelDao;
    }

    public SCMessageModelDao getSCMessageModelDao() {
        return sCMessageModelDao;
    }

    public SCFeedBackModelDao getSCFeedBackModelDao() {
        return sCFeedBackModelDao;
    }

    public SCMonitorSchemeModelDao getSCMonitorSchemeModelDao() {
        return sCMonitorSchemeModelDao;
    }

    public SCGlucoseControlModelDao getSCGlucoseControlModelDao() {
        return sCGlucoseControlModelDao;
    }

    public SCUserPurchaseModelDao getSCUserPurchaseModelDao() {
        return sCUserPurchaseModelDao;
    }

    public SCUserPurchaseDetailModelDao getSCUserPurchaseDetailModelDao() {
        return sCUserPurchaseDetailModelDao;
    }

    public SCTaskModelDao getSCTaskModelDao() {
        return sCTaskModelDao;
    }

    public SCFilterModelDao getSCFilterModelDao() {
        return sCFilterModelDao;
    }

    public SCTaskCountModelDao getSCTaskCountModelDao() {
        return sCTaskCountModelDao;
    }

    public SCUserInfoListModelDao getSCUserInfoListModelDao() {
        return sCUserInfoListModelDao;
    }

    public SCCollectUserModelDao getSCCollectUserModelDao() {
        return sCCollectUserModelDao;
    }

    public SCStaffInfoModelDao getSCStaffInfoModelDao() {
        return sCStaffInfoModelDao;
    }

    public SCPurchseServiceModelDao getSCPurchseServiceModelDao() {
        return sCPurchseServiceModelDao;
    }

    public SCOperatorMemoModelDao getSCOperatorMemoModelDao() {
        return sCOperatorMemoModelDao;
    }

    public SCAddEaseFriendModelDao getSCAddEaseFriendModelDao() {
        return sCAddEaseFriendModelDao;
    }

    /**
     * Like every getter here it only reads a final field; it performs no database access and
     * creates nothing, all work happening in the DAO's own methods.
     */
    public SCAddEaseFriendEntitiesModelDao getSCAddEaseFriendEntitiesModelDao() {
        return sCAddEaseFriendEntitiesModelDao;
    }
}
