package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;

/**
 * Prompts the user with a list of options and dispatches into the
 * appropriate State based on the user choice.  This State has to return
 * a State upon selection of an item from the list of choices or when
 * "back" is called.  If this State is implemented using a modal
 * dialog, then care must be taken to ensure the select() and back() methods
 * do not get called more than once.
 * <p> User's choice is read off of {@link #getChoiceList}.</p>
 */

public abstract class UserChoiceState extends State {

    /**
     * Back state: the state to transition to if the user backs out of
     * the choice list.
     */
    private State backState;

    /**
     * List of choices which come up for display when the UserChoiceState
     * is active.
     */
    private String[] choiceList;
    
    /*********************************************************************
     * Constructor.
     * @param stateManager the StateManager which is managing state changes.
     */
    public UserChoiceState(StateManager stateManager) {
        super(USER_CHOICE, stateManager);
    }
    
    /**
     * Get the list of options that the user is making a choice
     * from.
     * 
     * @return the list of choices that the user can select from.
     */
    public String[] getChoiceList() {
        // Returns the stored array itself, so callers that write into it change what the menu
        // shows; the update methods rely on this to reuse it.
        return choiceList;
    }
    
    /**
     * Set the list of choices that the user makes a selection from.
     * @param choiceList array of strings of the various options that the
     * user picks from when this state is active.
     */
    public final void setChoiceList(String[] choiceList) {
        // Stores the reference without copying, and null is accepted; select methods that index it
        // would then fail.
        this.choiceList = choiceList;
    }   

    /*********************************************************************
     * Called when the user backs out of the choice list, returns to the 
     * StateManager for the next state to be returned.
     * @return the State to transition to if the user wants to back out
     * of this state.  
     * @see StateManager#transition
     */
    public State back() {
        // Until setBackState has been called backState is null, and that null is what gets passed
        // to transition.
        return getStateManager().transition(this, backState);
    }
    
    /**
     * Set the State where we will transfer control when the user
     * backs out of the choice list.
     * 
     * @param destinationState the State where we will transfer control
     *         when the user backs out of the choice list.
     */
    public final void setBackState(State destinationState) {
        backState = destinationState;
    }
    
    /***********************************************************************
     * Get the command message for the select operation.
     * 
     * @return the command message for the select operation.
     */
    public String getSelectCommandMessage() {
        // The select label comes from the shared string table, so it matches whatever entry 23
        // holds for the current locale.
        return Strings.getStrings().get(23);
    }

    /***********************************************************************
     * Get the command message for the back operation.
     * 
     * @return the command message for back operation.
     */
    public abstract String getBackCommandMessage();

    /*********************************************************************
     * Called by the StateManager when the user has made a selection
     * from the choiceList.  At this point the UserChoiceState marks the 
     * ID of the next state that needs to be implemented and transitions
     * to that state via the StateManager.
     * @param choiceIndex the index into the array. 
     * @return the State to transition to.
     * @see StateManager#transition
     */
    public abstract State select(final int choiceIndex);
}
