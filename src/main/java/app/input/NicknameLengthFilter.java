package app.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 限定输入长度  汉字算两个字符
 */
public class NicknameLengthFilter implements InputFilter{
    public  int maxLength;
    public Toast lengthToast;

    public NicknameLengthFilter (Context context,int maxLenth){
        this.maxLength=maxLenth;
        lengthToast=Toast.makeText(context, "您好，昵称长度过长!", Toast.LENGTH_SHORT);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is the max minus the current weighted length plus the weighted span being
        // replaced. For example, max 10 and four Chinese characters already typed (8) with no
        // selection leave keep 2.
        int keep=maxLength-countCharacter(dest)+countCharacter(dest.subSequence(dstart,dend));
        if (keep<=0) {
            lengthToast.show();
            return"";
            }else if (keep>=countCharacter(source.subSequence(start,end))) {
            return null; // keep original
        } else {
            // Take characters while their weighted length fits the room.
            int room=keep;
            keep=start;
            while (countCharacter(source.subSequence(start,keep+1))<=room) {
            keep++;
            }
            if(keep == start) {
            return "";
            }
            // Never cut between a surrogate pair. If that leaves nothing, drop the insert.
            if(Character.isHighSurrogate(source.charAt(keep-1))) {
            --keep;
            if(keep == start) {
            return "";
            }
            }
            return source.subSequence(start, keep);
        }
    }

    /**
     * 统计字符长度，超过最大长度后停止统计
     *
     * @param cs
     * @return
     */
    private int countCharacter(CharSequence cs) {
        int length =cs.length();
        int count=0;
        // Counting stops once count passes maxLength, which is enough to make keep non-positive.
        for (int i=0;count<=maxLength&&i<length;i++){
            char c=cs.charAt(i);
            count++;
            // (char)1<<7 is 128.
            if (c>=(char)1<<7){//非ASCII字符算两个
                count++;
            }
        }
        return count;
        }
}
