/*
 * One survey question with its type, title, group, weight, rating, yes/no flag and chosen answer.
 * Labels exist in two forms: lablesString can only be set, while lables is a separate array with
 * its own getter and setter. Nothing here splits one into the other, so a caller must fill lables
 * itself.
 */
package com.info.dto;

/** Survey question. */
public class QuestionsDto {
    private int questionId, rating;
    /**
     * selectedAnswer starts as an empty string rather than null, so getSelectedAnswer returns
     * empty text until an answer is set.
     */
    private String type, title, groupName, lablesString, selectedAnswer = "", status;
    private double weight;
    /**
     * yesNo and rating are separate answer slots, defaulting to false and 0.
     */
    private boolean yesNo;
    private String[] lables;

    public int getQuestionId() { return questionId; }
    public void setQuestionId(int questionId) { this.questionId = questionId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public boolean isYesNo() { return yesNo; }
    public void setYesNo(boolean yesNo) { this.yesNo = yesNo; }
    public void setLablesString(String lablesString) { this.lablesString = lablesString; }
    public String[] getLables() { return lables; }
    public void setLables(String[] lables) { this.lables = lables; }
    public String getSelectedAnswer() { return selectedAnswer; }
    public void setSelectedAnswer(String selectedAnswer) { this.selectedAnswer = selectedAnswer; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
    /**
     * status can be set but not read back through this class.
     */
    public void setStatus(String status) { this.status = status; }
}
