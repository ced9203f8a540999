/*
 * Renders a string as textured quads, one per character, sampled from a glyph atlas laid out as 16
 * columns by 6 rows. A glyph table maps each character to four UV corners. It is built as a
 * uniform grid at construction, or replaced from a semicolon-separated raw resource by
 * loadTextStuff. Each draw lays the text out along direction from startPoint, optionally shifted
 * left by half its width, and fills direct position, UV and index buffers that grow when the text
 * outgrows them. onSurfaceCreated must run before draw, because it creates the shader and loads
 * the atlas texture that draw uses.
 */
package com.cyvoria.womcdeather.cyvoriaGUI;

import android.content.Context;
import android.opengl.Matrix;

import com.cyvoria.womcdeather.R;
import com.cyvoria.jupiterlivewallpaper.gameHandlers.PlanetHandler;
import com.cyvoria.womcdeather.cyvoriaShader.TextShaderProgram;
import com.cyvoria.womcdmath.Vector2;
import com.cyvoria.womcdmath.Vector4;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.StringTokenizer;
import java.util.Vector;

public class TextEngine extends GUI {
    /**
     * One glyph: the character it stands for and the four corners of its cell in texture
     * coordinates.
     */
    class letterData {
        public char letter[] = new char[1];
        public Vector2 upL;
        public Vector2 upR;
        public Vector2 downL;
        public Vector2 downR;

        // Width measured in glyph cells (one cell is 1/16 of the texture width)
        public float getLetterWidth(){
            return (upR.getX() - upL.getX()) / (1.0f/16.0f);
        }

        public letterData() {
        }
    }


    private Vector2 startPoint;
    /**
     * Advance vector per letter before scaling by fontSize; its 90-degree rotation, scaled by
     * fontSize, gives the offset from the baseline to the top edge.
     */
    private Vector2 direction;
    private float   fontSize;
    /**
     * When true, draw subtracts half of getTextWidth(text) from every x position.
     */
    private boolean CENTRALIZED;

    private String  text;
    /**
     * Used in two units: it is added to x after each letter advance, and it widens each glyph's UV
     * cell on both sides. The default 1/16 * 0.10 = 0.00625 is a tenth of one atlas cell.
     */
    private float   letterSpacing;
    private letterData letters[];
    /**
     * Number of characters the three buffers can hold; it only grows, inside draw.
     */
    private int     allocatedLettersSpace;

    private Vector4 textColor;
    private Vector4 backgroundColor;

    /**
     * Scratch matrix reset to identity on every draw, so this class applies no transform of its
     * own.
     */
    private float   identity[] = new float[16];

    /**
     * Four vertices per character; indexCount holds six indices per character.
     */
    private int     vertexCount;   // Vertex count
    private int     textTexture;
    private int     indexCount;

    private TextShaderProgram  textShader;

    private FloatBuffer   positionBuffer;
    private FloatBuffer   uvBuffer;
    private ShortBuffer   indexBuffer;

    public TextEngine(Context context, String GUIName) {
        super(context, GUIName);

        startPoint = new Vector2();
        direction = new Vector2(1, 0);
        fontSize = 0.1f;
        CENTRALIZED = true;
        text = "DEFAULT text";
        letterSpacing = 1.0f / 16.0f * 0.10f;

        buildTextStuff();

        // Room for 100 characters: 400 vertices of two floats (four bytes each) per buffer and 600
        // short indices of two bytes each.
        allocatedLettersSpace = 100;
        vertexCount = allocatedLettersSpace * 4; // Vertex count
        indexCount = allocatedLettersSpace * 6;


        positionBuffer = ByteBuffer
                .allocateDirect(vertexCount * 2 * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        uvBuffer = ByteBuffer
                .allocateDirect(vertexCount * 2 * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        indexBuffer = ByteBuffer
                .allocateDirect(indexCount * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
    }

    @Override
    public void onSurfaceCreated(){
        // Needs a current GL context, which is why this happens here and not in the constructor.
        textShader = new TextShaderProgram(context);
        textTexture = PlanetHandler.loadTexture(context, R.drawable.text_engine);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * The value goes to PlanetHandler.loadTexture exactly as R.drawable.text_engine does in
     * onSurfaceCreated, so it is treated as a resource id.
     */
    public void setTextTexture(int textureId){
        textTexture = PlanetHandler.loadTexture(context, textureId);
    }

    @Override
    public void draw() {
        // These counts follow the current text, not the buffer capacity; indexCount is what limits
        // how many indices textShader.draw uses.
        vertexCount = text.length() * 4; // Vertex count
        indexCount  = text.length() * 6;

        // Buffers are replaced only when the text exceeds capacity; shorter text reuses the larger
        // buffers, writing from position 0.
        if(text.length() > allocatedLettersSpace){
            positionBuffer = ByteBuffer
                    .allocateDirect(vertexCount * 2 * Float.BYTES)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            uvBuffer = ByteBuffer
                    .allocateDirect(vertexCount * 2 * Float.BYTES)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            indexBuffer = ByteBuffer
                    .allocateDirect(indexCount * 2)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();

            allocatedLettersSpace = text.length();
        }
        // --------------------------------------------------------------------
        Vector2 ccw = new Vector2(startPoint);
        // cw is the start of the top edge, offset from startPoint perpendicular to direction by
        // fontSize; ccw starts on the baseline at startPoint.
        Vector2 cw = Vector2.add(Vector2.scale(Vector2.rotateByAngleDeg(direction, 90), fontSize), startPoint);
        Vector2 dir = Vector2.scale(direction, fontSize);

        // ---------------------------- ATTRIBUTES ----------------------------
        for(int i = 0; i < text.length(); ++i){
            // Each letter writes four vertices in this order: baseline start, baseline end, top
            // start, top end. Both edges advance by dir times the letter width, so the next letter
            // begins where this one ended.
            if(!CENTRALIZED){
                int l = getLetterIndex(text.charAt(i));
                ccw.add(Vector2.scale(dir, 0));
                positionBuffer.put(ccw.getX());
                positionBuffer.put(ccw.getY());
                ccw.add(Vector2.scale(dir, getLetterWidth(l)));
                // The spacing is added to x alone, whatever the direction, so only horizontal text
                // gets it along the advance.
                ccw.setX(ccw.getX() + letterSpacing);
                positionBuffer.put(ccw.getX());
                positionBuffer.put(ccw.getY());
                cw.add(Vector2.scale(dir, 0));
                positionBuffer.put(cw.getX());
                positionBuffer.put(cw.getY());
                cw.add(Vector2.scale(dir, getLetterWidth(l)));
                cw.setX(cw.getX() + letterSpacing);
                positionBuffer.put(cw.getX());
                positionBuffer.put(cw.getY());
            }else{
                int l = getLetterIndex(text.charAt(i));
                // Example with the default glyph grid, fontSize 0.1 and text "AB": width is 2*0.1
                // + 2*0.00625 = 0.2125, so every x shifts left by 0.10625.
                float mid = getTextWidth(text) / 2.0f;
                ccw.add(Vector2.scale(dir, 0));
                positionBuffer.put(ccw.getX() - mid);
                positionBuffer.put(ccw.getY());
                ccw.add(Vector2.scale(dir, getLetterWidth(l)));
                ccw.setX(ccw.getX() + letterSpacing);
                positionBuffer.put(ccw.getX() - mid);
                positionBuffer.put(ccw.getY());
                cw.add(Vector2.scale(dir, 0));
                positionBuffer.put(cw.getX() - mid);
                positionBuffer.put(cw.getY());
                cw.add(Vector2.scale(dir, getLetterWidth(l)));
                cw.setX(cw.getX() + letterSpacing);
                positionBuffer.put(cw.getX() - mid);
                positionBuffer.put(cw.getY());
            }
        }

        // UVs follow the same vertex order as positions: upL goes to the baseline start, upR to
        // the baseline end, downL and downR to the top edge.
        for(int i = 0; i < text.length(); ++i){
            int l = getLetterIndex(text.charAt(i));
            if(l != -1){
                // Extends the sampled cell by letterSpacing in UV units on the left and right.
                uvBuffer.put(letters[l].upL.getX() - letterSpacing);
                uvBuffer.put(letters[l].upL.getY());
                uvBuffer.put(letters[l].upR.getX() + letterSpacing);
                uvBuffer.put(letters[l].upR.getY());
                uvBuffer.put(letters[l].downL.getX() - letterSpacing);
                uvBuffer.put(letters[l].downL.getY());
                uvBuffer.put(letters[l].downR.getX() + letterSpacing);
                uvBuffer.put(letters[l].downR.getY());
            }else{
                // A character missing from the table samples (0,0) at all four corners;
                // getLetterWidth still gives it one cell of space.
                uvBuffer.put(0.0f);
                uvBuffer.put(0.0f);
                uvBuffer.put(0.0f);
                uvBuffer.put(0.0f);
                uvBuffer.put(0.0f);
                uvBuffer.put(0.0f);
                uvBuffer.put(0.0f);
                uvBuffer.put(0.0f);
            }
        }

        // Two triangles per letter, (0,1,2) and (1,3,2), offset by 4*i. Cast to short, vertex
        // indices fit while 4*length - 1 stays at most 32767, that is up to 8192 characters.
        for(int i = 0; i < text.length(); ++i){
            indexBuffer.put((short) (i * 4));
            indexBuffer.put((short) (i * 4 + 1));
            indexBuffer.put((short) (i * 4 + 2));
            indexBuffer.put((short) (i * 4 + 2 - 1));
            indexBuffer.put((short) (i * 4 + 2 + 1));
            indexBuffer.put((short) (i * 4 + 2));
        }

        ((Buffer) positionBuffer).rewind();
        ((Buffer) uvBuffer).rewind();
        ((Buffer) indexBuffer).rewind();

        // The rewinds just above put each buffer back at position 0, so the shader reads from the
        // first vertex and the next draw overwrites from the start.
        textShader.useProgram();

        Matrix.setIdentityM(identity, 0);
        textShader.setUniforms(identity, textTexture, textColor, backgroundColor);
        textShader.setAttributes(positionBuffer, uvBuffer, 0, 2, 0, 2);
        textShader.draw(indexBuffer, indexCount);
    }

    /**
     * Each line has the form "c;x;y;x;y;x;y;x;y": a character, then the upL, upR, downL and downR
     * corners. Any parse or read error is printed and not rethrown. If the error happens before
     * the table is replaced, the current letters are kept.
     */
    public void loadTextStuff(Context context, int textDataResourceId){
        // Every line, including a trailing blank one, must hold nine tokens. Otherwise nextToken
        // throws and the whole load is abandoned.
        try (InputStream inputStream = context.getResources().openRawResource(textDataResourceId)) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String currrentLine;
            Vector<letterData> lettersVector = new Vector<>();

            while((currrentLine = reader.readLine()) != null){
                StringTokenizer streamTokenizer = new StringTokenizer(currrentLine, ";");
                letterData newLetter = new letterData();
                // Only the first character of the first token is kept. Because ';' is the
                // separator, ';' itself cannot be a key in the file.
                newLetter.letter[0] = streamTokenizer.nextToken().charAt(0);
                newLetter.upL = new Vector2(
                        Float.parseFloat(streamTokenizer.nextToken()),
                        Float.parseFloat(streamTokenizer.nextToken())
                        );
                newLetter.upR = new Vector2(
                        Float.parseFloat(streamTokenizer.nextToken()),
                        Float.parseFloat(streamTokenizer.nextToken())
                );
                newLetter.downL = new Vector2(
                        Float.parseFloat(streamTokenizer.nextToken()),
                        Float.parseFloat(streamTokenizer.nextToken())
                );
                newLetter.downR = new Vector2(
                        Float.parseFloat(streamTokenizer.nextToken()),
                        Float.parseFloat(streamTokenizer.nextToken())
                );
                lettersVector.add(newLetter);
            }

            // The table size equals the number of lines read, and lookups search it in file order.
            letters = new letterData[lettersVector.size()];
            for(int i = 0; i < letters.length; ++i){
                letters[i] = lettersVector.elementAt(i);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds 96 entries in ASCII order starting at space: row i, column j holds code 32 + 16*i +
     * j. Several slots are set to ' ' instead. Since getLetterIndex returns the first match, a
     * space always resolves to index 0.
     */
    private void buildTextStuff(){
        letters = new letterData[96];
        for(int i = 0; i < letters.length; ++i){
            letters[i] = new letterData();
        }

        letters[0].letter[0] = ' ';
        letters[1].letter[0] = '!';
        letters[2].letter[0] = '\"';
        letters[3].letter[0] = '#';
        letters[4].letter[0] = '$';
        letters[5].letter[0] = '%';
        letters[6].letter[0] = '&';
        letters[7].letter[0] = ' ';
        letters[8].letter[0] = '(';
        letters[9].letter[0] = ')';
        letters[10].letter[0] = '*';
        letters[11].letter[0] = '+';
        letters[12].letter[0] = ',';
        letters[13].letter[0] = '-';
        letters[14].letter[0] = '.';
        letters[15].letter[0] = '/';

        letters[16].letter[0] = '0';
        letters[17].letter[0] = '1';
        letters[18].letter[0] = '2';
        letters[19].letter[0] = '3';
        letters[20].letter[0] = '4';
        letters[21].letter[0] = '5';
        letters[22].letter[0] = '6';
        letters[23].letter[0] = '7';
        letters[24].letter[0] = '8';
        letters[25].letter[0] = '9';
        letters[26].letter[0] = ':';
        letters[27].letter[0] = ';';
        letters[28].letter[0] = '<';
        letters[29].letter[0] = '=';
        letters[30].letter[0] = '>';
        letters[31].letter[0] = '?';

        letters[32].letter[0] = '@';
        letters[33].letter[0] = 'A';
        letters[34].letter[0] = 'B';
        letters[35].letter[0] = 'C';
        letters[36].letter[0] = 'D';
        letters[37].letter[0] = 'E';
        letters[38].letter[0] = 'F';
        letters[39].letter[0] = 'G';
        letters[40].letter[0] = 'H';
        letters[41].letter[0] = 'I';
        letters[42].letter[0] = 'J';
        letters[43].letter[0] = 'K';
        letters[44].letter[0] = 'L';
        letters[45].letter[0] = 'M';
        letters[46].letter[0] = 'N';
        letters[47].letter[0] = 'O';

        letters[48].letter[0] = 'P';
        letters[49].letter[0] = 'Q';
        letters[50].letter[0] = 'R';
        letters[51].letter[0] = 'S';
        letters[52].letter[0] = 'T';
        letters[53].letter[0] = 'U';
        letters[54].letter[0] = 'V';
        letters[55].letter[0] = 'W';
        letters[56].letter[0] = 'X';
        letters[57].letter[0] = 'Y';
        letters[58].letter[0] = 'Z';
        letters[59].letter[0] = '[';
        letters[60].letter[0] = ' ';
        letters[61].letter[0] = ']';
        letters[62].letter[0] = ' ';
        letters[63].letter[0] = '_';

        letters[64].letter[0] = ' ';
        letters[65].letter[0] = 'a';
        letters[66].letter[0] = 'b';
        letters[67].letter[0] = 'c';
        letters[68].letter[0] = 'd';
        letters[69].letter[0] = 'e';
        letters[70].letter[0] = 'f';
        letters[71].letter[0] = 'g';
        letters[72].letter[0] = 'h';
        letters[73].letter[0] = 'i';
        letters[74].letter[0] = 'j';
        letters[75].letter[0] = 'k';
        letters[76].letter[0] = 'l';
        letters[77].letter[0] = 'm';
        letters[78].letter[0] = 'n';
        letters[79].letter[0] = 'o';

        letters[80].letter[0] = 'p';
        letters[81].letter[0] = 'q';
        letters[82].letter[0] = 'r';
        letters[83].letter[0] = 's';
        letters[84].letter[0] = 't';
        letters[85].letter[0] = 'u';
        letters[86].letter[0] = 'v';
        letters[87].letter[0] = 'w';
        letters[88].letter[0] = 'x';
        letters[89].letter[0] = 'y';
        letters[90].letter[0] = 'z';
        letters[91].letter[0] = '{';
        letters[92].letter[0] = '|';
        letters[93].letter[0] = '}';
        letters[94].letter[0] = ' ';
        letters[95].letter[0] = ' ';

        // Example: 'A' is index 33, row 2, column 1. Its x runs 1/16 to 2/16 (0.0625 to 0.125),
        // and its y runs 2/6 to 3/6. The up corners take the larger y, (i+1)/6.
        for(int i = 0; i < 6; ++i){
            for(int j = 0; j < 16; ++j){
                letters[i * 16 + j].upL = new Vector2(j * (1.0f / 16.0f), (i + 1) * (1.0f / 6.0f));
                letters[i * 16 + j].upR = new Vector2((j + 1) * (1.0f / 16.0f), (i + 1) * (1.0f / 6.0f));
                letters[i * 16 + j].downL = new Vector2(j * (1.0f / 16.0f), i * (1.0f / 6.0f));
                letters[i * 16 + j].downR = new Vector2((j + 1) * (1.0f / 16.0f), i * (1.0f / 6.0f));
            }
        }
    }

    /**
     * Linear search returning the first matching index, or -1 when absent. draw calls it several
     * times for each character on every frame.
     */
    private int getLetterIndex(char c){
        for(int i = 0; i < letters.length; ++i) {
            if (letters[i].letter[0] == c)
                return i;
        }
        return -1;
    }

    /**
     * A character with no glyph is one empty cell wide, matching its all-zero UVs.
     */
    private float getLetterWidth(int l){
        return l != -1 ? letters[l].getLetterWidth() : 1.0f;
    }

    /**
     * text must not be null, because draw and getTextWidth call text.length(). A longer text makes
     * the next draw reallocate the buffers.
     */
    public void setText(String text){
        this.text = text;
    }

    public void setFontSize(float fontSize){
        this.fontSize = fontSize;
    }
    /**
     * Stored as given and passed to the shader on each draw; both colors stay null until set.
     */
    public void setTextColor(Vector4 textColor) { this.textColor = textColor; }
    @Override
    public void setBackgroundColor(Vector4 backgroundColor) { this.backgroundColor = backgroundColor; }

    public void setStartPoint(Vector2 startPoint){
        this.startPoint = startPoint;
    }
    /**
     * direction is not normalized, so its length scales both the advance and the glyph height.
     */
    public void setDirection(Vector2 direction){
        this.direction = direction;
    }
    /**
     * Read on every draw, so a change takes effect on the next frame.
     */
    public void setCENTRALIZED(boolean CENTRALIZED) {
        this.CENTRALIZED = CENTRALIZED;
    }

    /**
     * Same sum as getTextWidth(String), applied to the current text field.
     */
    @Deprecated
    public float getTextWidth(){
        float sum = 0.0f;
        for(int i = 0; i < text.length(); ++i){
            int l = getLetterIndex(text.charAt(i));
            sum += getLetterWidth(l);
        }
        sum *= fontSize;
        sum += (letterSpacing * text.length());
        return sum;
    }

    /**
     * Letter widths in cells are multiplied by fontSize, and one letterSpacing is added per
     * character, including the last. This matches the x advance draw produces for direction (1,0);
     * for "AB" with defaults it gives 0.2125.
     */
    public float getTextWidth(String text){
        float sum = 0.0f;
        for(int i = 0; i < text.length(); ++i){
            int l = getLetterIndex(text.charAt(i));
            sum += getLetterWidth(l);
        }
        sum *= fontSize;
        sum += (letterSpacing * text.length());
        return sum;
    }
};
