/*
 * Process-wide holder, reached through getInstance, for lists that screens share: FMS entries,
 * reminders, remaining-date strings, service names and service data. All five lists start empty.
 * Getters return the live lists, not copies. Each set method stores the caller's list itself, so
 * later add calls change that same object. The SelectedPos methods overwrite an existing index and
 * throw IndexOutOfBoundsException unless 0 <= pos < size.
 */
package com.alvatia.utils;

import com.alvatia.model.FmsDto;

import java.util.ArrayList;

public class SingleTonClass {

    private static SingleTonClass mInstance = null;
    private ArrayList<FmsDto> mFmsList = null;
    private ArrayList<FmsDto> mFmsReminderList = null;
    private ArrayList<String> mRemainingList = null;
    private ArrayList<String> mServiceList = null;
    private ArrayList<FmsDto> mServicedata = null;

    private SingleTonClass() {
        mFmsList = new ArrayList<>();
        mFmsReminderList = new ArrayList<>();
        mRemainingList = new ArrayList<String>();
        mServiceList = new ArrayList<>();
        mServicedata = new ArrayList<>();
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static SingleTonClass getInstance() {
        if (mInstance == null) {
            mInstance = new SingleTonClass();
        }
        return mInstance;
    }

    public ArrayList<String> getmServiceList() {
        return mServiceList;
    }

    public void setmServiceList(ArrayList<String> mServiceList) {
        this.mServiceList = mServiceList;
    }

    /**
     * A null argument is stored as is, and addToFmsData would then throw NullPointerException.
     */
    public void setFmsDataEmptyList(ArrayList<FmsDto> fmsList) {
        mFmsList = fmsList;
    }

    public ArrayList<FmsDto> getFmsData() {
        return mFmsList;
    }

    public void addToFmsData(FmsDto fmsDto) {
        this.mFmsList.add(fmsDto);
    }

    public void addToFmsDataSelectedPos(int pos, FmsDto reminderDto){
        mFmsList.set(pos,reminderDto);
    }

    public void setFmsReminderEmptyList(ArrayList<FmsDto> fmsReminderList) {
        this.mFmsReminderList = fmsReminderList;
    }

    public ArrayList<FmsDto> getFmsReminderList() {
        return mFmsReminderList;
    }

    public void addToFmsReminderList(FmsDto reminderDto) {
        this.mFmsReminderList.add(reminderDto);
    }

    public void addToFmsReminderListSelectedPos(int pos, FmsDto reminderDto){
        mFmsReminderList.set(pos,reminderDto);
    }

    public ArrayList<FmsDto> getmServicedata() {
        return mServicedata;
    }

    public void setmServicedata(ArrayList<FmsDto> mServicedata) {
        this.mServicedata = mServicedata;
    }

    public void setRemainingEmptyList(ArrayList<String> remainingList) {
        this.mRemainingList = remainingList;
    }

    public ArrayList<String> getRemainingList() {
        return mRemainingList;
    }

    public void addToRemainingList(String remainingDate) {
        this.mRemainingList.add(remainingDate);
    }

    public void addToServicedata(FmsDto reminderDto) {
        this.mServicedata.add(reminderDto);
    }

    public void addToServiceList(String serviceFmsName) {
        this.mServiceList.add(serviceFmsName);
    }

    public void addToRemainingListSelectedPos(int pos, String remaining){
        mRemainingList.set(pos,remaining);
    }

}
