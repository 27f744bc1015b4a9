/*
 * Wraps one item whose body may be a question, a moment, an experience card, or a subject question
 * with its answer. Each body sits in its own nullable field beside an id, an objectId and an int
 * subjectType, and no method here picks between them.
 */
package com.talbevia.framework.domain;

public class MomentQuestion {
    public long id;
    public long objectId;
    public int subjectType;
    public Question questionDto;
    public Moment momentDto;


    public Experience momentCardDto;

    public long getId() {
        return id;
    }

    public Experience getMomentCardDto() {
        return momentCardDto;
    }

    public Moment getMomentDto() {
        return momentDto;
    }

    public long getObjectId() {
        return objectId;
    }

    public Question getQuestionDto() {
        return questionDto;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMomentCardDto(Experience momentCardDto) {
        this.momentCardDto = momentCardDto;
    }

    public void setMomentDto(Moment momentDto) {
        this.momentDto = momentDto;
    }

    /**
     * Takes an int and widens it into the long objectId, while getObjectId returns the full long.
     */
    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setQuestionDto(Question questionDto) {
        this.questionDto = questionDto;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }


    public Question subjectQuestionPojo;
    public SubjectAnswer subjectAnswerDto;
}
