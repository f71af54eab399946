/*
 * Holds four numeric status codes, 1000 to 1003, in static fields filled by the static
 * initializer. They are read through getters on the single shared instance, since the private
 * constructor allows no other.
 */
package com.welrevan.ktl.baselibrary.rx;

public  final class StatusCodes {
    public static  final StatusCodes instance=new StatusCodes();
    private static int firstCode;
    private static int secondCode;
    private static int thirdCode;
    private static int fourthCode;
    private static final int fifthCode =1004;
    static {
        firstCode =1000;
        secondCode =1001;
        thirdCode =1002;
        fourthCode =1003;
    }
    private StatusCodes(){
    }
    public final int getFirstCode(){
        return firstCode;
    }
    public final int getSecondCode(){
        return  secondCode;
    }
    public final int getThirdCode(){
        return  thirdCode;
    }
    public final int getFourthCode(){
        return  fourthCode;
    }
}
