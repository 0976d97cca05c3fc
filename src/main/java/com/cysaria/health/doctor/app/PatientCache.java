/*
 * Keeps in-memory lookups of patients, home patients and home-patient groups, and fetches a user's
 * chat id from the common web service. Groups go in through addGroup, which gives each an empty
 * patient list. addHomePatient then files each home patient into its group's list, or into the
 * group with id "-1", so groups, including "-1", must be added first. The search methods scan
 * cached values and match names by substring. The chat id is loaded either asynchronously through
 * a VoidObserver callback on the main thread, or by a blocking call that returns the updated user
 * or null.
 */
package com.cysaria.health.doctor.app;

import android.text.TextUtils;

import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientCache {
    /**
     * Keyed by patient id, so adding a patient with an existing id replaces the earlier entry.
     */
    private Map<String,Patient> patients = new HashMap<>();

    private Map<String,HomePatientGroup> groupsById = new HashMap<>();
    private List<HomePatientGroup> groupList = new ArrayList<>();
    
    private Map<String, HomePatient> homePatientsById = new HashMap<>();
    /**
     * Holds one list per added group; clearAll empties this, but clearPatients leaves it
     * untouched.
     */
    private Map<HomePatientGroup,List<HomePatient>> patientsByGroup = new HashMap<>();
    
    private final CompositeDisposable disposables = new CompositeDisposable();

    public List<Patient> getPatients() {
        // Returns a copy in HashMap iteration order, not insertion order, so changing the list
        // does not change the cache.
        return  new ArrayList<>(patients.values());
    }
    
    public Patient getPatient(String patientId) {
        return patients.get(patientId);
    }

    /**
     * Returns the live map, so caller changes alter the cache directly.
     */
    public Map<HomePatientGroup,List<HomePatient>> getPatientsByGroup() {
        return patientsByGroup;
    }

    public Map<String, HomePatient> getHomePatients() {
        return homePatientsById;
    }

    /**
     * Live list in the order groups were added.
     */
    public List<HomePatientGroup> getGroups() {
        return groupList;
    }

    public void addPatient(Patient patient){
        patients.put(patient.getId(),patient);
    }

    /**
     * Adding the same group again adds a second entry to groupList and replaces its patient list
     * with a new empty one.
     */
    public void addGroup(HomePatientGroup group){
        groupList.add(group);
        groupsById.put(group.getId(), group);
        patientsByGroup.put(group,new ArrayList<>());
    }
    
    /**
     * If neither the patient's group nor "-1" has been added, the lookup yields null and the add
     * throws NullPointerException. For example, groupID "7" with no group "7" lands in group "-1".
     */
    public void addHomePatient(HomePatient patient) {
        homePatientsById.put(patient.getId(), patient);
        HomePatientGroup group = getGroupOrDefault(patient.getGroupID());
        patientsByGroup.get(group).add(patient);
    }

    /**
     * Clears only the Patient map; group and home-patient data stay.
     */
    public void clearPatients(){
         patients.clear();
    }

    public void clearAll(){
        groupList.clear();
        groupsById.clear();
        homePatientsById.clear();
        patientsByGroup.clear();
    }
    
    public void removePatient(String patientId){
        patients.remove(patientId);
    }
    
    public boolean containsPatient(String patientId){
        return patients.containsKey(patientId);
    }
    
    /**
     * Matching is a case-sensitive substring test, so an empty keyword matches every patient.
     */
    public List<Patient> searchPatients(String keywords){
        List<Patient> results = new ArrayList<>();
        for(Map.Entry<String,Patient> patientEntry: patients.entrySet()){
            Patient patient = patientEntry.getValue();
            if(patient.getName().contains(keywords)){
                results.add(patient);
            }
        }
        return results;
    }

    public boolean containsHomePatient(String patientId) {
        return homePatientsById.containsKey(patientId);
    }
    
    public List<HomePatient> searchHomePatients(String keywords) {
        List<HomePatient> results = new ArrayList<>();
        for(Map.Entry<String,HomePatient> patientEntry : homePatientsById.entrySet() ) {
            HomePatient patient = patientEntry.getValue();
            if(patient.getName().contains(keywords)){
                results.add(patient);
            }
        }
        return results;
    }
    
    // Unknown or empty group ids fall back to the default group "-1"
    private HomePatientGroup getGroupOrDefault(String groupId) {
        HomePatientGroup defaultGroup = groupsById.get("-1");
        // A null or empty id returns the default without a map lookup.
        if(TextUtils.isEmpty(groupId)) return defaultGroup; 
        
        HomePatientGroup group = groupsById.get(groupId);
        return group == null ? groupsById.get("-1") : group;
    }

    /**
     * The lock covers only building the subscription; the web call runs on an io thread, and the
     * result comes back on the main thread.
     */
    public synchronized void loadChatId(final User user, final VoidObserver callback) {
        if(user == null) {
            callback.onVoidError(new Throwable("user can't be null"));
            return;
        }
        
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The blocking call runs on the io scheduler. A non-success status emits an empty
                // string instead of throwing, so retry(3), which resubscribes only on errors, does
                // not repeat it.
                WSResult result  = WSResult.get(App.getInstance().getCommonWebService().findUserSign(user.getId(), "health_user", 3));
                if(result.getStatus() == WSResult.STATUS.SUCCESS) {
                    emitter.onNext(result.getCode());
                } else {
                    emitter.onNext("");
                }
            }
        }).retry(3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
            
            @Override
            public void onNext(String value) {
                handleChatId(value);
            }
            
            public void handleChatId(String value){
                // An empty code, meaning a failed lookup, becomes an error with no message.
                if(!TextUtils.isEmpty(value)) {
                    user.setChatID(value);
                    if (null != callback) {
                        callback.onVoidNext();
                    }
                } else {
                    if (null != callback) {
                        callback.onVoidError(new Throwable());
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (null != callback) {
                    callback.onVoidError(e);
                }
            }
        }));
    }
    
    /**
     * Blocks the calling thread and sets the chat id on the same instance it was given. It returns
     * that instance on success, and null for a null user, a non-success status or any exception.
     */
    public <T extends User> T fetchChatId(T user) {
        if(user == null) return null;
        T loaded = user;
        try {
            WSResult result  = WSResult.get(App.getInstance().getCommonWebService().findUserSign(user.getId(), "health_user", 3));
            if(result.getStatus() == WSResult.STATUS.SUCCESS){
                loaded.setChatID(result.getCode());
            } else {
                loaded = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loaded = null;
        }
        return loaded;
    }
}
